/*
 * A navigation bar that inflates its layout into itself and looks up its parts by id: a toolbar
 * holding left and right icon slots, a title, right-hand text, a shadow and a background image.
 * Setters show or hide those parts and fill them; passing a null bitmap or drawable, or a zero
 * right icon id, hides the slot. Background calls on the bar are sent to the toolbar, and
 * showStatus and hideStatus add or remove room for the status bar at the top.
 */
package m.query.widget.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import m.query.R;
import m.query.main.MQElement;

/**
 * 导航栏
 *
 * <p>
 * 你可以使用M.Query框架自带的导航栏，也可以在toolbar上自定义导航条。<br/>
 * 以便实现自己想要的效果
 * </p>
  */

public class MQNavBar extends LinearLayout{

    /**
     * Wraps this layout; the layout named by getLayout is inflated into it and every other element
     * is found under it.
     */
    MQElement rootElement;
    MQElement rlIconLeft;
    MQElement ivIconLeft;
    MQElement tvTitle;
    MQElement rlIconRight;
    MQElement ivIconRight;
    MQElement tvTextRight;
    MQElement toolbar;
    MQElement viewShadow;
    MQElement rlToolbar;
    MQElement ivBackground;

    public MQNavBar(Context context, AttributeSet attr) {
        super(context, attr);
        // Every element field is assigned in init, so each setter needs init to have run; both
        // constructors call it. Only setBackground runs earlier, from the parent constructor.
        init(context);

    }


    public MQNavBar(Context context){
        super(context);
        init(context);
    }

    /**
     * 获取背景图片控件
     */
    public MQElement getBackgroundImageElement(){
        return ivBackground;
    }

    /**
     * Subclasses may return another layout; init looks up the same ids in it.
     */
    protected int getLayout(){
        return R.layout.widget_nav_bar;
    }

    public Toolbar getToolBar(){
        return toolbar.toToolbar();
    }

    public void hideShadow(){
        viewShadow.visible(View.GONE);
    }

    /**
     * Removes the toolbar's top padding and sets the toolbar container to just the nav_height
     * dimension.
     */
    public void hideStatus(){
        toolbar.toView().setPadding(0,0,0,0);
        rlToolbar.height(rootElement.dimenResId(R.dimen.nav_height));
    }

    void init(Context context){
        rootElement = new MQElement(this);
        rootElement.layoutInflateResId(getLayout(),rootElement);
        rlIconLeft = rootElement.find(R.id.rl_icon_left);
        ivIconLeft = rootElement.find(R.id.iv_icon_left);
        tvTitle = rootElement.find(R.id.tv_title);

        rlIconRight = rootElement.find(R.id.rl_icon_right);
        ivIconRight = rootElement.find(R.id.iv_icon_right);
        tvTextRight = rootElement.find(R.id.tv_text_right);

        toolbar = rootElement.find(R.id.toolbar);
        viewShadow = rootElement.find(R.id.view_shadow);
        rlToolbar = rootElement.find(R.id.rl_toolbar);
        ivBackground = rootElement.find(R.id.iv_background);
    }

    @Override
    public void setBackground(Drawable background) {
        // Background calls are routed to the toolbar rather than this layout. A background
        // attribute is applied by the View constructor before init has made the toolbar, so that
        // one stays on this layout.
        if (toolbar == null) {
            super.setBackground(background);
            return;
        }
        getToolBar().setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour goes to the toolbar; this layout's own background is not changed.
        getToolBar().setBackgroundColor(color);
    }

    public void setBackgroundImageResource(int resid){
        // Colour 0 clears the toolbar's colour to fully transparent after the image is set.
        ivBackground.image(resid);
        setBackgroundColor(0);
    }

    @Override
    public void setBackgroundResource(int resid) {
        getToolBar().setBackgroundResource(resid);
    }

    /**
     * 设置左边按钮的图片
     * @param resid
     *      图片资源id
     */
    public void setLeftIcon(int resid){
        // Always shows the left slot, even for resource id 0, unlike setRightIcon.
        rlIconLeft.visible(View.VISIBLE);
        ivIconLeft.image(resid);
    }

    public void setLeftIconBitmap(Bitmap bitmap){
        // A null bitmap hides the whole left slot instead of clearing the image.
        if(bitmap == null){
            rlIconLeft.visible(View.GONE);
        } else {
            rlIconLeft.visible(View.VISIBLE);
            ivIconLeft.image(bitmap);
        }
    }
    public void setLeftIconClickListener(MQElement.MQOnClickListener listener){
        // The listener goes on the image, not on its container.
        ivIconLeft.click(listener);
    }

    public void setLeftIconDrawable(Drawable drawable){
        if(drawable == null){
            rlIconLeft.visible(View.GONE);
        } else {
            rlIconLeft.visible(View.VISIBLE);
            ivIconLeft.image(drawable);
        }
    }

    public void setRightIcon(int resid){
        // Id 0 hides the right slot and leaves its old image in place.
        if(resid == 0 ){
            rlIconRight.visible(View.GONE);
            return;
        }
        rlIconRight.visible(View.VISIBLE);
        ivIconRight.image(resid);
    }

    public void setRightIconBitmap(Bitmap bitmap){
        if(bitmap == null){
            rlIconRight.visible(View.GONE);
        } else {
            rlIconRight.visible(View.VISIBLE);
            ivIconRight.image(bitmap);
        }
    }
    public void setRightIconClickListener(MQElement.MQOnClickListener listener){
        ivIconRight.click(listener);
    }

    public void setRightIconDrawable(Drawable drawable){
        if(drawable == null){
            rlIconRight.visible(View.GONE);
        } else {
            rlIconRight.visible(View.VISIBLE);
            ivIconRight.image(drawable);
        }
    }
    public void setRightText(String text){
        // Blank text never hides the view: it is set as given and visibility stays as it was.
        if( rootElement.util().str().isNotBlank(text)){
            tvTextRight.visible(View.VISIBLE);
        }
        tvTextRight.text(text);
    }

    public void setRightTextClickListener(MQElement.MQOnClickListener listener){
        tvTextRight.click(listener);
    }

    public void setRightTextColor(int color){
        tvTextRight.textColor(color);
    }

    public void setRightTextColorRes(int colorRes){
        tvTextRight.textColorResId(colorRes);
    }

    public void setTitle(String title){

        // As with setRightText, a blank title is still set but does not hide the title view.
        if(rootElement.util().str().isNotBlank(title)){
            tvTitle.visible(View.VISIBLE);
        }
        tvTitle.text(title);
    }

    /**
     * Takes a colour value; setTitleColorRes takes a colour resource id.
     */
    public void setTitleColor(int color){
        tvTitle.textColor(color);
    }

    public void setTitleColorRes(int colorRes){
        tvTitle.textColorResId(colorRes);
    }

    public void showShadow(){
        viewShadow.visible(View.VISIBLE);
    }

    public void showStatus(){
        // Top padding equals the status bar height, and the container grows by the same amount:
        // with a nav_height of 144 and a status height of 72, it becomes 216.
        toolbar.toView().setPadding(0,rootElement.statusHeight(),0,0);
        rlToolbar.height(rootElement.dimenResId(R.dimen.nav_height)+ rootElement.statusHeight());
    }
}
