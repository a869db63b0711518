/*
 * Builds a 48dp-high title bar in code from a Navigation: the constructor taking a Navigation runs
 * init, which sets the background and, when the bar is visible, adds a bottom divider, a left back
 * icon, an optional right icon, a centered title and an optional close group. The left and right
 * icons share mOnClickListener, which forwards to the NavigationBarCb passed to
 * setNavigationBarCb, while the close group finishes the hosting Activity itself. The two
 * AttributeSet constructors skip init, so setTitle works only on a bar built from a visible
 * Navigation.
 */
package com.landerio.lib.hybrid.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public class NavigationBar extends RelativeLayout {
    /**
     * Read during init and initCloseButton only.
     */
    private Navigation mNavigation;


    /**左操作ID*/
    @IdRes
    private final int ID_LEFT_OPERATE = 1;

    /**右操作ID*/
    @IdRes
    private static final int ID_RIGTH_OPERATE = 2;

    /**
     * 左图标
     */
    private ImageView ivLeftOprate;

    /**
     * 右图标
     */
    private ImageView ivRigthOprate;

    /**
     * 标题名称
     */
    private TextView tvTitle;

    private View vLine;

    /**
     * Holds the theme's selectableItemBackground, resolved in init and reused as the touch
     * feedback background of the left icon, the right icon and the close group.
     */
    private TypedValue typedValue;
    /**
     * Inflation constructor: it does not call init, so no child views exist and tvTitle stays
     * null.
     */
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The only constructor that builds the bar; navigation must be non-null, since init reads it
     * straight away.
     */
    public NavigationBar(Context context, Navigation navigation) {
        super(context);
        mNavigation = navigation;
        init();
    }

    private void init() {
        typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);

        // 48dp in pixels, used for the bar height and both sides of the square icons; at density
        // 3.0 this is 144 px.
        int mainHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams mainLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mainHeight);
        setLayoutParams(mainLp);

        // Color.parseColor throws on a missing or unknown color string; the error is printed and
        // the bar keeps its default background.
        try {
            setBackgroundColor(Color.parseColor(mNavigation.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A hidden bar gets no children at all, so tvTitle and ivRigthOprate stay null.
        if (!mNavigation.isVisiable()) {
            setVisibility(GONE);
        } else {
            vLine = new View(getContext());
            // Height 1 is in raw pixels, not dp, so the divider is one physical pixel thick on
            // every screen.
            RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            lineLp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            vLine.setLayoutParams(lineLp);
            String lineBackgroundColor = mNavigation.getLineBackgroundColor();
            if (!TextUtils.isEmpty(lineBackgroundColor)) {
                vLine.setBackgroundColor(Color.parseColor(lineBackgroundColor));
            }
            addView(vLine);

            ivLeftOprate = new ImageView(getContext());
            RelativeLayout.LayoutParams leftIvLp = new RelativeLayout.LayoutParams(mainHeight, mainHeight);
            ivLeftOprate.setId(ID_LEFT_OPERATE);
            leftIvLp.addRule(ALIGN_PARENT_LEFT);
            ivLeftOprate.setLayoutParams(leftIvLp);
            ivLeftOprate.setScaleType(ImageView.ScaleType.FIT_XY);
            // Try-with-resources closes the asset stream; a missing path or file is printed and
            // the icon stays blank but still clickable.
            try (InputStream in = getResources().getAssets().open(mNavigation.getBackBtnIcon())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                ivLeftOprate.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ivLeftOprate.setOnClickListener(mOnClickListener);

            ivLeftOprate.setBackgroundResource(typedValue.resourceId);
            addView(ivLeftOprate);

            // The right icon is created only when its config is visible; otherwise
            // getIvRigthOprate returns null.
            if (mNavigation.getRightButton().isVisiable()) {
                ivRigthOprate = new ImageView(getContext());
                RelativeLayout.LayoutParams rigthIvLp = new RelativeLayout.LayoutParams(mainHeight, mainHeight);
                ivRigthOprate.setId(ID_RIGTH_OPERATE);
                rigthIvLp.addRule(ALIGN_PARENT_RIGHT);
                ivRigthOprate.setLayoutParams(rigthIvLp);
                ivRigthOprate.setScaleType(ImageView.ScaleType.FIT_XY);
                try (InputStream in = getResources().getAssets().open(mNavigation.getRightButton().getIcon())) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ivRigthOprate.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ivRigthOprate.setOnClickListener(mOnClickListener);
                ivRigthOprate.setBackgroundResource(typedValue.resourceId);
                addView(ivRigthOprate);
            }

            tvTitle = new TextView(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Full width plus 63dp side padding keeps centered text clear of the 48dp icons: at
            // density 3.0 the padding is 189 px against 144 px icons.
            int paddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63,
                    getResources().getDisplayMetrics());

            tvTitle.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);

            tvTitle.setLayoutParams(lp);

            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setSingleLine(true);
            tvTitle.setTextSize(17);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);

            tvTitle.setText(mNavigation.getTitle());
            String titleTextColor = mNavigation.getTitleTextColor();
            if (!TextUtils.isEmpty(titleTextColor)) {
                tvTitle.setTextColor(Color.parseColor(titleTextColor));
            }
            addView(tvTitle);

            // Added last, so the close group is drawn over the title and receives touches first
            // where the two overlap.
            initCloseButton();
        }
    }

    /**
     * Builds a horizontal group of an optional icon and optional text that finishes the Activity
     * when tapped; returns early when the close config is null or not visible.
     */
    private void initCloseButton() {
        if (mNavigation.getCloseButton() == null) {
            return;
        }

        if (!mNavigation.getCloseButton().isVisiable()) {
            return;
        }

        LinearLayout closeLL = new LinearLayout(getContext());
        closeLL.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        closeLL.setLayoutParams(lp);
        closeLL.setGravity(Gravity.CENTER_VERTICAL);

        // The rule is added after setLayoutParams but before addView on the same params object, so
        // it still applies; it needs the left icon, which init adds before calling this method.
        lp.addRule(RIGHT_OF, ID_LEFT_OPERATE);
        addView(closeLL);

        closeLL.setClickable(true);
        // Casts the context to Activity, so the bar must be built with an Activity context; this
        // click does not go through NavigationBarCb.
        closeLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)getContext()).finish();
            }
        });
        closeLL.setBackgroundResource(typedValue.resourceId);
        // Padding is 10 raw pixels, not dp.
        closeLL.setPadding(10, 0, 10, 0);

        String icon = mNavigation.getCloseButton().getIcon();
        String text = mNavigation.getCloseButton().getText();
        if (!TextUtils.isEmpty(icon)) {
            ImageView ivClose = new ImageView(getContext());
            int closeIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    getResources().getDisplayMetrics());

            // 30dp square icon, 90 px at density 3.0, vertically centered by the group's gravity.
            RelativeLayout.LayoutParams closeIvLp = new RelativeLayout.LayoutParams(closeIconSize, closeIconSize);
            ivClose.setLayoutParams(closeIvLp);
            ivClose.setScaleType(ImageView.ScaleType.FIT_XY);
            try (InputStream in = getResources().getAssets().open(icon)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                ivClose.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeLL.addView(ivClose);
        }

        // Icon alone, text alone or both may show; with neither, the group is still a
        // 20-pixel-wide clickable area made of its padding.
        if (!TextUtils.isEmpty(text)) {
            TextView tvText = new TextView(getContext());
            tvText.setSingleLine(true);
            tvText.setTextSize(17);

            String textTextColor = mNavigation.getCloseButton().getTextTextColor();
            if (!TextUtils.isEmpty(textTextColor)) {
                tvText.setTextColor(Color.parseColor(textTextColor));
            }

            tvText.setText(text);
            closeLL.addView(tvText);
        }

    }

    /**
     * Receives left and right icon clicks; when null those clicks do nothing.
     */
    private NavigationBarCb mNavigationBarCb;

    public NavigationBarCb getmNavigationBarCb() {
        return mNavigationBarCb;
    }

    public void setNavigationBarCb(NavigationBarCb mNavigationBarCb) {
        this.mNavigationBarCb = mNavigationBarCb;
    }

    /**
     * Shared by both icons and dispatches on the view IDs set in init.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case ID_LEFT_OPERATE:
                    if (mNavigationBarCb != null) {
                        mNavigationBarCb.onLeftClick();
                    }
                    break;
                case ID_RIGTH_OPERATE:
                    if (mNavigationBarCb != null) {
                        // Always passes an empty string; the right button's item field is not
                        // forwarded.
                        mNavigationBarCb.onRigthClick("");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public interface NavigationBarCb {

        void onLeftClick();

        void onRigthClick(String service);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        // Throws if the bar was built hidden or through an AttributeSet constructor, since tvTitle
        // is then null.
        tvTitle.setText(title);
    }

    public void setTitle(int titleRsId) {
        tvTitle.setText(titleRsId);
    }

    /**
     * Null when the right button was not visible or the bar is hidden.
     */
    public ImageView getIvRigthOprate() {
        return ivRigthOprate;
    }
}
