/*
 * Carries the data for one share request: channel, screen, title, text, images and target link.
 * setShareTypeAndScene fills the derived fields, setting imageUrl by screen and asking
 * ShareCommons.getShareUrl for targetUrl. That URL depends on ShareCommons' static content type
 * and share id. The plain setters change a single field without recomputing anything, so
 * setTargetUrl or setImageUrl must come after setShareTypeAndScene for their values to survive.
 */
package com.ixvotec.share;

import android.graphics.Bitmap;

import com.cmcm.arrowio.GameApp;
import com.ixvotec.R;

public class ShareContent {

    private int shareType;
    private int scene;
    private String title;
    private String desc;
    public static final int SHARE_CONTENT_LINKS = 1;
    public static final int SHARE_CONTENT_PHOTO = 2;
    private int shareContentType = SHARE_CONTENT_LINKS; //分享内容格式，为#SHARE_CONTENT_LINKS 或#SHARE_CONTENT_PHOTO
    private String imgPath;
    private String targetUrl;
    private String imageUrl;
    private Bitmap btIcon;//icon图片
    private String idsToInvite; // friend id to invite after user choose his recipients.
    private String pkgName;

    /**
     * Title defaults to the app_name string resource, read through GameApp.mContext.
     */
    public ShareContent() {
        title = GameApp.mContext.getResources().getString(R.string.app_name);
    }

    /**
     * For example, TYPE_WECHAT with SCENE_SETTING_PAGE gives the default preview image and
     * RESULT_SHARE_PICTURE_H5_URL; an unmatched pair leaves targetUrl null.
     */
    public void setShareTypeAndScene(int shareType, int scene) {
        this.shareType = shareType;
        this.scene = scene;
        buildImageUrlBySence(scene);
        targetUrl = ShareCommons.getShareUrl(shareType, scene);
    }

    /**
     * The main page leaves imageUrl as it was, null unless set earlier; every other scene
     * overwrites it with the default preview image.
     */
    private void buildImageUrlBySence(int scene) {
        switch (scene) {
            case ShareCommons.SCENE_MAIN_PAGE: {

            }break;
            default:{
                imageUrl = ShareCommons.PREVIEW_IMAGE_URL_RESULT_PICTURE_SHARE_CONTENT_DEFAULT;
            }break;
        }
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Bitmap getBtIcon() {
        return btIcon;
    }

    public void setBtIcon(Bitmap btIcon) {
        this.btIcon = btIcon;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * Changes only the stored code; targetUrl keeps its earlier value unless setShareTypeAndScene
     * runs again.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getScene() {
        return scene;
    }

    /**
     * Like setShareType, this does not refresh imageUrl or targetUrl.
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getShareContentType() {
        return shareContentType;
    }

    /**
     * Independent of ShareCommons.sShareContentType, which is the value getShareUrl actually
     * reads.
     */
    public void setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
    }

    // friend id to invite after user choose his recipients.
    public String getIdsToInvite() {
        return idsToInvite;
    }

    public void setIdsToInvite(String ids) {
        idsToInvite = ids;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
