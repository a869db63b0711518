/*
 * Rewrites an apk entry by entry, turning resource ids whose top byte is FROM into the same ids
 * with top byte TO, without changing any byte count. main patches resources.arsc through table and
 * compiled XML through xml. Both walk chunks by the size stored at each chunk's offset 4 and pass
 * each id slot to reference, either directly or through value. Writes go through a little-endian
 * ByteBuffer over the entry's own array, so the patched bytes are the ones written out.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build step: moves the resources of an apk made by aapt 1 from package 0x7f to 0x79, where
 * the code reads them (getColor(2030436363) = 0x7906000b); aapt 1 has no --package-id.
 * Usage: java RenumberPackage.java in.apk out.apk
 */
public class RenumberPackage {

    private static final int FROM = 0x7f;
    private static final int TO = 0x79;

    public static void main(String[] args) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = readAll(in);
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                String name = entry.getName();
                if (name.equals("resources.arsc")) {
                    table(b);
                } else if (name.endsWith(".xml") && data.length > 8 && b.getInt(0) == 0x00080003) {
                    xml(b);
                }
                ZipEntry copy = new ZipEntry(name);
                copy.setMethod(entry.getMethod());
                // ZipOutputStream needs the size and CRC of a STORED entry before putNextEntry,
                // while deflated entries get them computed. Only name and method are copied, so
                // times and extra fields are not kept.
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setCrc(crc.getValue());
                    copy.setSize(data.length);
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** ResTable: its packages get the new id, their typed entries have their references moved. */
    private static void table(ByteBuffer b) {
        // Starts past the table header and steps by each chunk's own size, up to the total size at
        // offset 4.
        for (int pos = headerSize(b, 0); pos < b.getInt(4); pos += b.getInt(pos + 4)) {
            if (type(b, pos) == 0x0200) {
                // The int at offset 8 of a package chunk, just past the common type and size
                // fields, is its id; every package chunk gets TO, whatever id it had.
                b.putInt(pos + 8, TO);
                int end = pos + b.getInt(pos + 4);
                for (int chunk = pos + headerSize(b, pos); chunk < end; chunk += b.getInt(chunk + 4)) {
                    if (type(b, chunk) == 0x0201) {
                        entries(b, chunk);
                    }
                }
            }
        }
    }

    /** ResTable_type: each entry is a plain value, or a bag with a parent and keyed values. */
    private static void entries(ByteBuffer b, int chunk) {
        // The entry count is at +12 and the offset of the entry data at +16; one int offset per
        // entry follows the header, with -1 meaning no entry.
        int count = b.getInt(chunk + 12);
        int start = chunk + b.getInt(chunk + 16);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(chunk + headerSize(b, chunk) + 4 * i);
            if (offset == -1) {
                continue;
            }
            int entry = start + offset;
            int size = b.getShort(entry) & 0xffff;
            // With flag 0x0001 clear, one value follows the entry header. With it set, the parent
            // id is at +8 and the pair count at +12, followed by 12-byte pairs of a key id and a
            // value.
            if ((b.getShort(entry + 2) & 0x0001) == 0) {
                value(b, entry + size);
            } else {
                reference(b, entry + 8);
                int map = entry + size;
                for (int n = b.getInt(entry + 12); n > 0; n--, map += 12) {
                    reference(b, map);
                    value(b, map + 4);
                }
            }
        }
    }

    /** Compiled XML: the attribute resource map and each attribute's typed value. */
    private static void xml(ByteBuffer b) {
        for (int pos = headerSize(b, 0); pos < b.getInt(4); pos += b.getInt(pos + 4)) {
            int end = pos + b.getInt(pos + 4);
            if (type(b, pos) == 0x0180) {
                for (int id = pos + headerSize(b, pos); id < end; id += 4) {
                    reference(b, id);
                }
            } else if (type(b, pos) == 0x0102) {
                int ext = pos + headerSize(b, pos);
                // The attribute start (relative to ext), the attribute size and the count are at
                // ext+8, +10 and +12; each attribute's typed value starts 12 bytes in.
                int attribute = ext + (b.getShort(ext + 8) & 0xffff);
                int attributeSize = b.getShort(ext + 10) & 0xffff;
                for (int n = b.getShort(ext + 12) & 0xffff; n > 0; n--, attribute += attributeSize) {
                    value(b, attribute + 12);
                }
            }
        }
    }

    /** Res_value: only references and attributes (plain or dynamic) name a resource id. */
    private static void value(ByteBuffer b, int pos) {
        int dataType = b.get(pos + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            reference(b, pos + 4);
        }
    }

    private static void reference(ByteBuffer b, int pos) {
        int id = b.getInt(pos);
        // E.g. 0x7f06000b has top byte 0x7f and becomes 0x0006000b | 0x79000000 = 0x7906000b,
        // while 0x01010000 is left alone. The unsigned shift keeps top bytes of 0x80 and above
        // positive.
        if (id >>> 24 == FROM) {
            b.putInt(pos, (id & 0x00ffffff) | (TO << 24));
        }
    }

    private static int type(ByteBuffer b, int pos) {
        return b.getShort(pos) & 0xffff;
    }

    private static int headerSize(ByteBuffer b, int pos) {
        return b.getShort(pos + 2) & 0xffff;
    }
}
