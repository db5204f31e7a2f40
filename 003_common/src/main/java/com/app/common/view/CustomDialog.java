/*
 * Builds a dialog whose whole view tree is made in code: a title bar with icon and text, a content
 * column, and a bottom bar with two buttons. The content column holds a message, two input rows, a
 * checkbox, a list and an area for caller views. Each optional part starts hidden, and chained
 * setters fill it in, show it and return the dialog. A click on OK or Cancel packs the trimmed
 * text of both inputs and the checkbox state into one array, passes it to that button's callback
 * if one is set, then dismisses. FillPickerListener opens a second list dialog of preset strings
 * and writes the picked one into input A or B.
 */
package com.app.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.adapter.ItemHintMoreAdapter;
import com.app.common.config.Resources;
import com.app.common.utils.ViewHelper;

/**
 * 自定义弹出对话框
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for building every child view, and reused later by FillPickerListener for its adapter
     * and its AlertDialog.
     */
    private Context mContext; // 全局上下文
    private LinearLayout mRootView; // 根布局
    private LinearLayout mTitleLayout; // 标题栏布局
    private LinearLayout mContentLayout; // 中心内容布局
    private LinearLayout mExpandLinearLayout; // 扩展布局
    private ImageView mIcon; // 对话框图标
    private TextView mTitle; // 标题文字
    private TextView mMsg; // 消息
    private CheckBox mCheckBox; // 复选框
    private EditText mEditTextA; // 输入框A
    private EditText mEditTextB; // 输入框B
    private TextView mTitleEditTextA;
    private TextView mTitleEditTextB;
    private TextView mEditTextAMore; // 填充A
    private TextView mEditTextBMore; // 填充B
    private ListView mListView; // 列表对象
    private Button mOK; // 确定
    private Button mCancel; // 取消
    /**
     * When a callback is null, clicking its button only dismisses the dialog.
     */
    private CustomDialogCallback mOkCallback; // 确定回调函数
    private CustomDialogCallback mCancelCallback; // 取消回调函数

    public CustomDialog(Context context) {
        this(context, 0);
    }

    /**
     * initView must run before setBottomTextStyle, because that method writes to mOK and mCancel,
     * which initView creates. A buttonTextStyle of 1 gives 是/否; any other value keeps 确定/取消.
     */
    public CustomDialog(Context context, int buttonTextStyle) {
        super(context);
        mContext = context;
        initView();
        setBottomTextStyle(buttonTextStyle);
        // 更改布局大小
        int width = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        int hight = getWindow().getWindowManager().getDefaultDisplay()
                .getHeight();
        // The shorter display side sets the width, so the dialog fits in both orientations. For
        // example, a 1080x1920 display gives min 1080 and a width of (int)(1080*0.9) = 972 px.
        int min = Math.min(width, hight);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int)(min * 0.9);
        getWindow().setAttributes(p);
    }

    private void initView() {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = new LinearLayout(mContext);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        setContentView(mRootView);
        // Replaces the default dialog window background with a drawable built by CShape.
        // setBackResource can later swap it for a resource.
        getWindow().setBackgroundDrawable(CShape.creatSolidShapeDrawable(
                Color.TRANSPARENT, 12, Color.WHITE, null, 1, 0xff134276));
        // 创建标题栏
        mTitleLayout = new LinearLayout(mContext);
        mTitleLayout
                .setLayoutParams(ViewHelper.getLLParam(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
        mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Only left padding is set, so the icon starts inset from the left edge and sits flush at
        // the top and bottom of the bar.
        int paddings = (int) ViewHelper.getDimension(mContext, 20);
        mTitleLayout.setPadding(paddings, 0, 0, 0);
        mTitleLayout.setBackgroundResource(ViewHelper.getResourceId(mContext,
                Resources.custom_dialog_top_bg));
        mRootView.addView(mTitleLayout);
        // 标题栏图标
        mIcon = new ImageView(mContext);
        LinearLayout.LayoutParams lp = ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = (int) ViewHelper.getDimension(mContext, 4);
        mIcon.setLayoutParams(lp);// 右边距
        mIcon.setImageResource(ViewHelper.getResourceId(mContext,
                Resources.custom_dialog_icon));
        mTitleLayout.addView(mIcon);
        // 标题栏文字
        mTitle = new TextView(mContext);
        mTitle.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(19);
        mTitleLayout.addView(mTitle);
        // 创建内容区域
        mContentLayout = new LinearLayout(mContext);
        mContentLayout
                .setLayoutParams(ViewHelper.getLLParam(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        paddings = (int) ViewHelper.getDimension(mContext, 16);
        mContentLayout.setPadding(paddings, paddings, paddings, paddings);
        // This minimum is a raw pixel value, while the paddings around it pass through
        // ViewHelper.getDimension.
        mContentLayout.setMinimumHeight(70);
        mRootView.addView(mContentLayout);
        // 消息内容
        mMsg = new TextView(mContext);
        mMsg.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mMsg.setTextColor(Color.BLACK);
        mMsg.setTextSize(18);
        mContentLayout.addView(mMsg);

        // 输入框A所在行
        LinearLayout tmp = new LinearLayout(mContext);
        tmp.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tmp.setGravity(Gravity.CENTER_VERTICAL);
        mContentLayout.addView(tmp);

        // 标题输入框区域项目TitleA
        mTitleEditTextA = new TextView(mContext);
        mTitleEditTextA.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleEditTextA.setTextColor(Color.BLACK);
        mTitleEditTextA.setTextSize(14);
        tmp.addView(mTitleEditTextA);

        // 输入框区域项目EditTextA
        mEditTextA = new EditText(mContext);
        mEditTextA.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1));// 宽度占满
        tmp.addView(mEditTextA);
        // 填写按钮区域项目EditTextA
        mEditTextAMore = new TextView(mContext);
        mEditTextAMore.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tmp.addView(mEditTextAMore);

        // 输入框B所在行
        tmp = new LinearLayout(mContext);
        tmp.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tmp.setGravity(Gravity.CENTER_VERTICAL);
        mContentLayout.addView(tmp);

        // 标题输入框区域项目TitleB
        mTitleEditTextB = new TextView(mContext);
        mTitleEditTextB.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleEditTextB.setTextColor(Color.BLACK);
        mTitleEditTextB.setTextSize(14);
        tmp.addView(mTitleEditTextB);

        // 输入框区域项目EditTextB
        mEditTextB = new EditText(mContext);
        mEditTextB.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1));// 宽度占满
        tmp.addView(mEditTextB);
        // 填写按钮区域项目EditTextB
        mEditTextBMore = new TextView(mContext);
        mEditTextBMore.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tmp.addView(mEditTextBMore);

        // 复选框
        mCheckBox = new CheckBox(mContext);
        mCheckBox.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mCheckBox.setGravity(Gravity.CENTER_VERTICAL);
        mCheckBox.setTextColor(0xff0a98cd);
        mCheckBox.setTextSize(13);
        mContentLayout.addView(mCheckBox);
        // 列表
        mListView = new ListView(mContext);
        mListView.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mContentLayout.addView(mListView);
        // 扩展内容区域
        mExpandLinearLayout = new LinearLayout(mContext);
        mExpandLinearLayout.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mExpandLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.addView(mExpandLinearLayout);
        // 底部按钮布局
        LinearLayout ll = new LinearLayout(mContext);
        ll.setLayoutParams(ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        ll.setBackgroundResource(ViewHelper.getResourceId(mContext,
                Resources.custom_dialog_bottom_bg));
        ll.setGravity(Gravity.CENTER);
        ll.setMinimumHeight((int) ViewHelper.getDimension(mContext, 55));
        mRootView.addView(ll);
        // 确定按钮
        mOK = new Button(mContext);
        // This params object is shared by both buttons (see mCancel below), so they always get the
        // same margins. Editing llp later would change both buttons.
        LinearLayout.LayoutParams llp = ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margins = (int) ViewHelper.getDimension(mContext, 10);
        llp.setMargins(margins, 0, margins, 0);
        mOK.setLayoutParams(llp);
        mOK.setBackgroundResource(ViewHelper.getResourceId(mContext,
                Resources.custom_dialog_button));
        mOK.setTextColor(Color.WHITE);
        mOK.setMinWidth((int) ViewHelper.getDimension(mContext, 111));
        mOK.setTextSize(18);
        mOK.setText("确定");
        ll.addView(mOK);
        // 取消按钮
        mCancel = new Button(mContext);
        mCancel.setLayoutParams(llp);
        mCancel.setBackgroundResource(ViewHelper.getResourceId(mContext,
                Resources.custom_dialog_button));
        mCancel.setTextColor(Color.WHITE);
        mCancel.setMinWidth((int) ViewHelper.getDimension(mContext, 111));
        mCancel.setTextSize(18);
        mCancel.setText("取消");
        ll.addView(mCancel);

        // 初始化布局显示状态
        mTitleLayout.setVisibility(View.GONE);
        mIcon.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mTitle.setSingleLine();
        mMsg.setVisibility(View.GONE);
        mCheckBox.setVisibility(View.GONE);
        mTitleEditTextA.setVisibility(View.GONE);
        mEditTextA.setVisibility(View.GONE);
        mEditTextAMore.setVisibility(View.GONE);
        mTitleEditTextB.setVisibility(View.GONE);
        mEditTextB.setVisibility(View.GONE);
        mEditTextBMore.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        // Style 0 hides OK, so a new dialog shows only Cancel until setOnOKClickListener or
        // setBottomStyle(1 or 2) is called.
        setBottomStyle(0);
        // 事件监听
        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * 设置对话框图标
     * 
     * @param resourceID int 资源id
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setCustomIcon(int resourceID) {
        // This shows the icon view, but its parent title bar stays GONE unless a title is also
        // set, so the icon is not yet visible on screen.
        mIcon.setImageResource(resourceID);
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置对话框图标
     * 
     * @param resourceID int 资源id
     * @param width int 图片宽
     * @param height int 图片高
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setCustomIcon(int resourceID, int width, int height) {
        // These are minimums, so a larger image can still grow past width and height.
        mIcon.setMinimumWidth(width);
        mIcon.setMinimumHeight(height);
        mIcon.setImageResource(resourceID);
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置对话框标题
     * 
     * @param title String 标题
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setCustomTitle(String title) {
        // A title also forces the icon visible, so without setCustomIcon the default icon from
        // initView appears next to it.
        mIcon.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        mTitleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置对话框标题颜色
     * 
     * @param color int 颜色
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setCustomTitleColor(int color) {
        // This overrides the white text color given in initView. It does not change visibility.
        mTitle.setTextColor(color);
        return this;
    }

    /**
     * 设置对话框标题
     * 
     * @param titleResId int 资源id
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setCustomTitle(int titleResId) {
        mIcon.setVisibility(View.VISIBLE);
        mTitle.setText(titleResId);
        mTitle.setVisibility(View.VISIBLE);
        mTitleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置对话框消息内容
     * 
     * @param msg String 消息内容
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setCustomMsg(String msg) {
        mMsg.setText(msg);
        mMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置对话框消息内容颜色
     * 
     * @param color int 颜色
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setCustomMsgColor(int color) {
        mMsg.setTextColor(color);
        return this;
    }

    /**
     * 设置底部按钮文字颜色
     * 
     * @param color int 颜色
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setCustomBottomColor(int color) {
        // This applies one color to both buttons. It has no effect on the button bar's visibility.
        mOK.setTextColor(color);
        mCancel.setTextColor(color);
        return this;
    }

    /**
     * 设置对话框消息内容
     * 
     * @param msgResId int 消息资源id
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setCustomMsg(int msgResId) {
        // Resource-id form of setCustomMsg; like the String form it also makes the message
        // visible.
        mMsg.setText(msgResId);
        mMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置对话框复选框
     * 
     * @param msg String 文字信息
     * @param isChecked boolean 是否选中
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setCustomCheckBox(String msg, boolean isChecked) {
        mCheckBox.setText(msg);
        // The state set here is what onClick reports unless the user toggles it.
        mCheckBox.setChecked(isChecked);
        mCheckBox.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 获取输入框背景Drawable对象
     * 
     * @return Drawable 对象
     */
    private ShapeDrawable getEidtTextBg() {
        // 创建edittext布局
        return CShape.creatSolidShapeDrawable(new float[] { 8, 0, 0, 8 },
                Color.WHITE, new Rect(4, 6, 4, 6), 1, Color.BLACK);
    }

    /**
     * 设置输入框1
     * 
     * @param text String TextView文字信息
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setEditTextAShow(String text) {
        // This form shows only the input; the label and the trailing view keep their current
        // visibility.
        mEditTextA.setVisibility(View.VISIBLE);
        mEditTextA.setText(text);
        return this;
    }

    /**
     * 设置输入框1
     * 
     * @param title String TitleTextView文字信息
     * @param text String TextView文字信息
     * @param isRightIconShow boolean 是否显示右边填充图标
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setEditTextAShow(String title, String text,
            boolean isRightIconShow) {
        // 设置标题
        mTitleEditTextA.setVisibility(View.VISIBLE);
        mTitleEditTextA.setText(title);
        // 设置IME输入
        mEditTextA.setVisibility(View.VISIBLE);
        mEditTextA.setText(text);
        // 显示右边填充图标
        if (isRightIconShow) {
            mEditTextAMore.setVisibility(View.VISIBLE);
            mEditTextA.setBackgroundColor(Color.WHITE);
            // getEidtTextBg builds a new drawable on each call, so inputs A and B never share one
            // background instance.
            mEditTextA.setBackgroundDrawable(getEidtTextBg());
        }
        return this;
    }

    /**
     * 设置输入框1
     * 
     * @param title String TitleTextView文字信息
     * @param text String TextView文字信息
     * @param isRightIconShow boolean 是否显示右边填充图标
     * @param params String[] 点击图标的时候填写数据
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setEditTextAShow(String title, String text,
            boolean isRightIconShow, String[] params) {
        // 设置标题
        mTitleEditTextA.setVisibility(View.VISIBLE);
        mTitleEditTextA.setText(title);
        // 设置IME输入
        mEditTextA.setVisibility(View.VISIBLE);
        mEditTextA.setText(text);
        // 显示右边填充图标
        if (isRightIconShow) {
            mEditTextAMore.setVisibility(View.VISIBLE);
            // Index 1 makes a list pick write into input A. params is kept by reference and its
            // order is the order shown in the picker.
            mEditTextAMore.setOnClickListener(new FillPickerListener(
                    1, params));
            mEditTextA.setBackgroundColor(Color.WHITE);
            mEditTextA.setBackgroundDrawable(getEidtTextBg());
        }
        return this;
    }

    /**
     * 设置输入框2
     * 
     * @param text String TextView文字信息
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setEditTextBShow(String text) {
        // Like the A form, this shows only input B itself.
        mEditTextB.setVisibility(View.VISIBLE);
        mEditTextB.setText(text);
        return this;
    }

    /**
     * 设置输入框2
     * 
     * @param title String TitleTextView文字信息
     * @param text String TextView文字信息
     * @param isRightIconShow boolean 是否显示右边填充图标
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setEditTextBShow(String title, String text,
            boolean isRightIconShow) {
        // 设置标题
        mTitleEditTextB.setVisibility(View.VISIBLE);
        mTitleEditTextB.setText(title);
        // 设置IME输入
        mEditTextB.setVisibility(View.VISIBLE);
        mEditTextB.setText(text);
        // 显示右边填充图标
        if (isRightIconShow) {
            mEditTextBMore.setVisibility(View.VISIBLE);
            mEditTextB.setBackgroundColor(Color.WHITE);
            mEditTextB.setBackgroundDrawable(getEidtTextBg());
        }
        return this;
    }

    /**
     * 设置输入框2
     * 
     * @param title String TitleTextView文字信息
     * @param text String TextView文字信息
     * @param isRightIconShow boolean 是否显示右边填充图标
     * @param params String[] 点击图标的时候填写数据
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setEditTextBShow(String title, String text,
            boolean isRightIconShow, String[] params) {
        // 设置标题
        mTitleEditTextB.setVisibility(View.VISIBLE);
        mTitleEditTextB.setText(title);
        // 设置IME输入
        mEditTextB.setVisibility(View.VISIBLE);
        mEditTextB.setText(text);
        // 显示右边填充图标
        if (isRightIconShow) {
            mEditTextBMore.setVisibility(View.VISIBLE);
            // Index 2 routes the picked string into input B.
            mEditTextBMore.setOnClickListener(new FillPickerListener(
                    2, params));
            mEditTextB.setBackgroundColor(Color.WHITE);
            mEditTextB.setBackgroundDrawable(getEidtTextBg());
        }
        return this;
    }

    /**
     * 获得输入框中的文字信息
     * 
     * @return String 文字信息
     */
    public String getEditTextAText() {
        // Returns the text untrimmed, unlike the values onClick passes to callbacks. For example,
        // "  abc " comes back with its spaces here.
        return mEditTextA.getText().toString();
    }

    /**
     * 获得输入框中的文字信息
     * 
     * @return String 文字信息
     */
    public String getEditTextBText() {
        return mEditTextB.getText().toString();
    }

    /**
     * 向输入框A中写入数据
     * 
     * @param text String 文字
     */
    public void setEditTextAText(String text) {
        // Only sets the text; it does not make a hidden input visible.
        mEditTextA.setText(text);
    }

    /**
     * 向输入框B中写入数据
     * 
     * @param text String 文字
     */
    public void setEditTextBText(String text) {
        mEditTextB.setText(text);
    }

    /**
     * 设置输入框A右按钮点击事件
     * 
     * @param onClickListener OnClickListener 点击事件
     */
    public void setRIconAOnClickListener(View.OnClickListener onClickListener) {
        // Replaces any FillPickerListener that the four-argument setEditTextAShow attached
        // earlier, and the reverse is true as well.
        mEditTextAMore.setOnClickListener(onClickListener);
    }

    /**
     * 设置输入框B右按钮点击事件
     * 
     * @param onClickListener OnClickListener 点击事件
     */
    public void setRIconBOnClickListener(View.OnClickListener onClickListener) {
        mEditTextBMore.setOnClickListener(onClickListener);
    }

    /**
     * 设置显示列表及点击事件
     * 
     * @param adapter ListAdapter 适配器
     * @param listener DialogInterface.OnClickListener 监听
     * @return CustomDialog
     */
    public CustomDialog setAdapter(ListAdapter adapter,
            final DialogInterface.OnClickListener listener) {
        // Both overloads below forward to the three-argument form and pass null for the listener
        // they lack.
        return setAdapter(adapter, listener, null);
    }

    /**
     * 设置显示列表及点击事件
     * 
     * @param adapter ListAdapter 适配器
     * @param longListener AdapterView.OnItemLongClickListener 长点监听
     * @return CustomDialog
     */
    public CustomDialog setAdapter(ListAdapter adapter,
            AdapterView.OnItemLongClickListener longListener) {
        return setAdapter(adapter, null, longListener);
    }

    /**
     * 设置显示列表及点击事件
     * 
     * @param adapter ListAdapter 适配器
     * @param listener DialogInterface.OnClickListener 监听
     * @param longListener AdapterView.OnItemLongClickListener 长点监听
     * @return CustomDialog
     */
    public CustomDialog setAdapter(ListAdapter adapter,
            final DialogInterface.OnClickListener listener,
            AdapterView.OnItemLongClickListener longListener) {
        // Shows the list and applies a flat style: a 1-pixel divider, a transparent cache hint, no
        // fading edge, and a selector from resources.
        mListView.setVisibility(View.VISIBLE);
        mListView.setDividerHeight(1);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setFadingEdgeLength(0);
        mListView.setSelector((ViewHelper.getResourceId(getContext(),
                Resources.list_item_selecte)));
        // Clears any root padding so the list can run to the dialog edges.
        mRootView.setPadding(0, 0, 0, 0);
        mListView.setAdapter(adapter);
        // A null listener leaves any item-click listener already on the ListView in place.
        if (listener != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // The dialog is dismissed before the listener runs, so the listener sees a
                    // closed dialog along with the clicked position.
                    dismiss();
                    listener.onClick(CustomDialog.this, position);
                }
            });
        }
        if (longListener != null)
            mListView.setOnItemLongClickListener(longListener);
        return this;
    }

    /**
     * 添加自定义View布局
     * 
     * @return CustomDialog 对话框本身
     */
    public CustomDialog addCustomView(View view) {
        // Views are appended in call order. Adding the same view twice, or one that already has a
        // parent, is left to LinearLayout.addView to handle.
        mExpandLinearLayout.addView(view);
        return this;
    }

    /**
     * 设置确定回调事件
     * 
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setOnOKClickListener(CustomDialogCallback callback) {
        // Setting an OK callback also switches to style 1, so both buttons appear. The cancel
        // setter below changes no visibility.
        setBottomStyle(1);
        mOkCallback = callback;
        return this;
    }

    /**
     * 设置取消回调事件
     * 
     * @return CustomDialog 对话框本身
     */
    public CustomDialog setOnCancelClickListener(CustomDialogCallback callback) {
        mCancelCallback = callback;
        return this;
    }

    /**
     * Runs for any view this dialog listens to. Dismiss at the end happens even when no callback
     * matches.
     */
    public void onClick(View v) {
        // Order is [0] trimmed input A, [1] trimmed input B, [2] "true" or "false" for the
        // checkbox. Hidden inputs are still read and give "" unless text was set. For example, A =
        // " 12 " with the box unchecked gives {"12", "", "false"}.
        String[] textInputed = new String[] {
                mEditTextA.getText().toString().trim(),
                mEditTextB.getText().toString().trim(),
                mCheckBox.isChecked() + ""
        };
        // Matches by identity against the two buttons. A callback runs only for its own button,
        // and only when it is non-null.
        if (mOkCallback != null && v == mOK) {
            mOkCallback.call(textInputed);
        } else if (mCancelCallback != null && v == mCancel) {
            mCancelCallback.call(textInputed);
        }
        dismiss();
    }

    /**
     * Serves two roles. As a view listener it opens the picker, and as the picker's item listener
     * it writes the chosen string back into the input.
     */
    private class FillPickerListener implements View.OnClickListener,
            DialogInterface.OnClickListener {
        /**
         * 1 means input A and 2 means input B. Any other value makes a pick do nothing.
         */
        private int index;
        private String[] params;

        public FillPickerListener(int index, String[] params) {
            this.index = index;
            this.params = params;
        }

        // 显示对话框列表
        public void onClick(View v) {
            // 适配器
            ItemHintMoreAdapter adapter = new ItemHintMoreAdapter(mContext,
                    new int[] {
                        ViewHelper.getResourceId(mContext, Resources.doc)
                    }, params, null, null);
            // Passing this as the item listener routes the user's choice to
            // onClick(DialogInterface, int) below. A new picker dialog is built on every tap.
            new AlertDialog.Builder(mContext).setAdapter(adapter, this)
                    .create().show();
        }

        // 响应对话框列表
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped row's position and is used directly as the index into params.
            switch (index) {
                case 1: // 输入框A
                    mEditTextA.setText(params[which]);
                    break;
                case 2: // 输入框B
                    mEditTextB.setText(params[which]);
                    break;
            }
        }
    }

    /**
     * 设置按钮上的文字
     * 
     * @param buttonTextStyle 1 为 是/否，其他为 确定/取消
     * @return
     */
    public CustomDialog setBottomTextStyle(int buttonTextStyle) {
        // Only style 1 changes the labels. Other values keep the labels initView set, which are
        // 确定/取消 on a new dialog.
        switch (buttonTextStyle) {
            case 1: // 是/否
                mOK.setText("是");
                mCancel.setText("否");
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 获取输入框A
     * 
     * @return
     */
    public EditText getEditTextA() {
        // Returns the live widget, so changes the caller makes show up at once and affect what
        // onClick reads.
        return mEditTextA;
    }

    /**
     * 获取MessageText
     * 
     * @return
     */
    public TextView getMsgTextView() {
        return mMsg;
    }

    /**
     * 获得内容布局
     */
    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

    /**
     * 设置对话框背景
     * 
     * @param rid
     * @return
     */
    public CustomDialog setBackResource(int rid) {
        // Replaces the CShape background installed in initView.
        getWindow().setBackgroundDrawableResource(rid);
        return this;
    }

    /**
     * 获取ListView
     * 
     * @return
     */
    public ListView getListView() {
        return mListView;
    }

    /**
     * 设置底部按钮显示状态
     * 
     * @param style
     * @return
     */
    public CustomDialog setBottomStyle(int style) {
        // The button bar is shown again first, so styles 0-2 undo an earlier style 3. A value
        // outside 0-3 only re-shows the bar.
        View view = (View) mOK.getParent();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        switch (style) {
            case 0: // 隐藏确定按钮
                // Style 0 does not touch Cancel. For example, style 2 then style 0 leaves both
                // buttons GONE inside a visible, empty bar.
                mOK.setVisibility(View.GONE);
                break;
            case 1: // 显示确定和取消按钮
                mOK.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.VISIBLE);
                break;
            case 2: // 只显示确定按钮
                mCancel.setVisibility(View.GONE);
                mOK.setVisibility(View.VISIBLE);
                break;
            case 3: // 隐藏整个按钮栏
                if (view != null)
                    view.setVisibility(View.GONE);
                break;
        }
        return this;
    }

    /**
     * 回调接口
     */
    public interface CustomDialogCallback {
        /**
         * 回调方法
         * 
         * @param params 参数
         */
        void call(String params[]);
    }
}
