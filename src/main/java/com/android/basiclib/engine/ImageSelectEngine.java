/*
 * Opens the PictureSelector camera or gallery with a WeChat-like look and hands the picked
 * LocalMedia list to the caller's OnResultCallbackListener. Callers reach the one shared instance
 * through get() and call openCamera or openImageSelect. Each call builds a new
 * PictureParameterStyle, then a PictureCropParameterStyle that copies the status-bar font flag
 * from it, and passes both into one builder chain ending in forResult. No state carries over
 * between calls, so the two entry points are independent and can be called in any order. The
 * caller chooses cropping, compression and aspect ratio; grid size, quality values and preview
 * options are fixed here.
 */
package com.android.basiclib.engine;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.android.basiclib.R;
import com.android.basiclib.uitls.CheckUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择引擎类：封装选择图片的操作
 */
public class ImageSelectEngine {

    /**
     * Created eagerly when the class loads, so get() never returns null and needs no locking; the
     * class has no instance fields that calls could share.
     */
    private final static ImageSelectEngine ourInstance = new ImageSelectEngine();

    public static ImageSelectEngine get() {
        return ourInstance;
    }

    /**
     * Private so that ourInstance stays the only instance; callers must go through get().
     */
    private ImageSelectEngine() {
    }

    /**
     * 打开相机
     */
    public void openCamera(Activity activity, List<LocalMedia> selectionData,boolean isEnableCrop, boolean isCompress, int aspectRatioX, int aspectRatioY, OnResultCallbackListener<LocalMedia> listener) {
        // 设置主题颜色
        PictureParameterStyle pictureParameterStyle = new PictureParameterStyle();
        // Only the status-bar colour is set on this style; every other field keeps the library
        // default, unlike openImageSelect, which fills in the whole style. The crop style below
        // must be built after this object because it reads isChangeStatusBarFontColor from it.
        pictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        //裁剪页面颜色
        PictureCropParameterStyle pictureCropParameterStyle = new PictureCropParameterStyle(
                Color.parseColor("#393a3e"),
                Color.parseColor("#393a3e"),
                Color.parseColor("#393a3e"),
                Color.parseColor("#ffffff"),
                pictureParameterStyle.isChangeStatusBarFontColor);
        // The chain builds and launches the camera request, and forResult starts it, so every
        // option must come before that call. Selection is fixed to one image (maxSelectNum 1,
        // SINGLE mode with direct return), so the listener gets at most one LocalMedia.
        // aspectRatioX and aspectRatioY matter only when isEnableCrop turns cropping on. When
        // CheckUtil.isEmpty reports selectionData empty, a new ArrayList is passed in its place.
        // Compression uses quality 80 and crop output uses 90, and by the inline comment images
        // under 100 KB are left uncompressed.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.get())
                .theme(R.style.picture_WeChat_style)//设置样式
                .isWeChatStyle(true)//设置使用微信样式相册
                .isUseCustomCamera(false)//是否使用自定义相机
                .setPictureStyle(pictureParameterStyle)//动态自定义相册样式
                .setPictureCropStyle(pictureCropParameterStyle)//裁剪页面颜色
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())// 自定义相册启动退出动画
                .isWithVideoImage(false)//如果选择类型为视频，是否可以选择图片
                .maxSelectNum(1)// 最大图片选择数量 int
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(3)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则可以直接选择原图，false则不可以
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true) // 是否可播放音频
                .isZoomAnim(true)// 图片列表点击缩放效果
                .isEnableCrop(isEnableCrop)// 是否裁剪 true or false
                .isCompress(isCompress)// 是否压缩 true or false
                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(aspectRatioX, aspectRatioY)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩阵网格 true or false
                .selectionData(CheckUtil.isEmpty(selectionData)? new ArrayList<LocalMedia>() : selectionData)// 是否传入已选图片 List<LocalMedia> list
                .isPreviewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .isAndroidQTransform(true)//AndroidQ 专享 图片压缩、裁剪是否进行内部拷贝
                .forResult(listener);//结果回调
    }

    /**
     * 打开相册选择
     */
    public void openImageSelect(Activity activity, List<LocalMedia> selectionData, int maxSelectNum,
                                boolean showCamera, boolean isSelectAll, boolean isEnableCrop,
                                boolean isCompress, int aspectRatioX, int aspectRatioY, OnResultCallbackListener<LocalMedia> listener) {
        // Unlike openCamera, this method fills in most of the gallery style: title bar, bottom
        // bar, preview text colours, the check-number badge and the WeChat-specific drawables.
        // Fields not set here keep the library defaults.
        PictureParameterStyle pictureParameterStyle = new PictureParameterStyle();
        // Set to false before the crop style is built, because the crop style copies this flag. If
        // this line moved below the crop style construction, the crop page would get the default
        // value instead.
        pictureParameterStyle.isChangeStatusBarFontColor = false;//状态栏
        pictureParameterStyle.isOpenCompletedNumStyle = false;//是否打开“已完成（N）”模式,类似于微博那样
        pictureParameterStyle.isOpenCheckNumStyle = true;  //是否打开数字选择模式,类似于微信那样
        pictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");// 相册状态栏背景色
        pictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");//// 相册标题背景色
        pictureParameterStyle.pictureContainerBackgroundColor = Color.parseColor("#000000");//// 相册父容器色
        pictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        pictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        pictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;//相册文件夹列表选中圆点
        pictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;// 标题栏返回箭头

        // Colour resources are resolved through the given activity's application context, so
        // activity must be non-null. The same lookup repeats for each text and background colour
        // below.
        pictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_white);// 标题栏文字颜色
        pictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_53575e);// 标题栏右侧取消按钮文本颜色
        pictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_53575e);//// 标题栏右侧文本默认颜色
        pictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_white);// 标题栏右侧文本已选中的颜色

        // 预览界面底部没有选择任何图片
        pictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 预览界面底部有选择图片
        pictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_bg;

        // Works with isOpenCheckNumStyle, set true above, which turns on numbered check marks
        // according to the comment there.
        pictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;// 选择图片样式0/9

        pictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;//选择微信专用图片标题栏背景
        pictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;//选择微信专用图片选择样式
        pictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;

        pictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_grey);//底部背景色
        pictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;//已选数量圆点背景样式

        pictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_white);//预览文字颜色
        pictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_9b);//底部右侧文字颜色
        pictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_white);//完成文字颜色
        pictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_9b);//底部已完成未完成颜色
        pictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_half_grey);//预览底部背景色

        pictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;// 外部预览界面删除按钮样式 int

        pictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;//原图按钮
        pictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(activity.getApplicationContext(), R.color.picture_color_white);//预览原图字体颜色

        pictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;//是否显示预览界面删除按钮
        pictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");//底部导航条颜色

        //裁剪页面颜色
        PictureCropParameterStyle pictureCropParameterStyle = new PictureCropParameterStyle(
                Color.parseColor("#393a3e"),
                Color.parseColor("#393a3e"),
                Color.parseColor("#393a3e"),
                Color.parseColor("#ffffff"),
                pictureParameterStyle.isChangeStatusBarFontColor);

        // isSelectAll picks the media type: true opens the gallery with PictureMimeType.ofAll(),
        // false limits it to images. maxSelectNum caps both images and videos. The selection mode
        // also follows maxSelectNum: 9 gives MULTIPLE with no direct return, 1 gives SINGLE with
        // direct return, and 0 or a negative value gives SINGLE without direct return, because
        // maxSelectNum == 1 is false. showCamera adds the capture button, and selectionData gets
        // the same empty-list swap as in openCamera. forResult launches the picker and reports the
        // chosen list to listener.
        PictureSelector.create(activity)
                .openGallery(isSelectAll ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.get())
                .theme(R.style.picture_WeChat_style)//设置样式
                .isWeChatStyle(true)//设置使用微信样式相册
                .isUseCustomCamera(false)//是否使用自定义相机
                .setPictureStyle(pictureParameterStyle)//动态自定义相册样式
                .setPictureCropStyle(pictureCropParameterStyle)//裁剪页面颜色
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())// 自定义相册启动退出动画
                .isWithVideoImage(false)//如果选择类型为视频，是否可以选择图片
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .maxVideoSelectNum(maxSelectNum) // 视频最大选择数量
                .imageSpanCount(3)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则可以直接选择原图，false则不可以
                .selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(maxSelectNum == 1)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true) // 是否可播放音频
                .isCamera(showCamera)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击缩放效果
                .isEnableCrop(isEnableCrop)// 是否裁剪 true or false
                .isCompress(isCompress)// 是否压缩 true or false
                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(aspectRatioX, aspectRatioY)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩阵网格 true or false
                .isOpenClickSound(false)// 是否开启点击声音 true or false
                .selectionData(CheckUtil.isEmpty(selectionData)? new ArrayList<LocalMedia>() : selectionData)// 是否传入已选图片 List<LocalMedia> list
                .isPreviewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .isAndroidQTransform(true)//AndroidQ 专享 图片压缩、裁剪是否进行内部拷贝
                .forResult(listener);//结果回调
    }

    private void cleanAllCache() {
    }
}
