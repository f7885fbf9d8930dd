// Stand-in for the Sobot customer-service SDK: the settings of a customer-service chat the app opens.
package com.sobot.chat.api.model;

/**
 * Unlike Sobot's Information, this stub does not implement Serializable, so it cannot be passed
 * through an Intent or Bundle as the SDK's chat settings are. Setting fields here opens no chat
 * and checks nothing, such as an empty app_key.
 */
public class Information {
    private String app_key;
    private String partnerid;
    private String user_nick;
    private String groupid;
    private String group_name;
    private boolean hideMenuFile;
    private boolean showLeftBackPop;
    private boolean canBackWithNotEvaluation;
    private ConsultingContent consultingContent;
    private OrderCardContentModel orderGoodsInfo;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public boolean getHideMenuFile() {
        return hideMenuFile;
    }

    public boolean isHideMenuFile() {
        return hideMenuFile;
    }

    public void setHideMenuFile(boolean hideMenuFile) {
        this.hideMenuFile = hideMenuFile;
    }

    public boolean getShowLeftBackPop() {
        return showLeftBackPop;
    }

    public boolean isShowLeftBackPop() {
        return showLeftBackPop;
    }

    public void setShowLeftBackPop(boolean showLeftBackPop) {
        this.showLeftBackPop = showLeftBackPop;
    }

    public boolean getCanBackWithNotEvaluation() {
        return canBackWithNotEvaluation;
    }

    public boolean isCanBackWithNotEvaluation() {
        return canBackWithNotEvaluation;
    }

    public void setCanBackWithNotEvaluation(boolean canBackWithNotEvaluation) {
        this.canBackWithNotEvaluation = canBackWithNotEvaluation;
    }

    public ConsultingContent getConsultingContent() {
        return consultingContent;
    }

    public void setConsultingContent(ConsultingContent consultingContent) {
        this.consultingContent = consultingContent;
    }

    public OrderCardContentModel getOrderGoodsInfo() {
        return orderGoodsInfo;
    }

    public void setOrderGoodsInfo(OrderCardContentModel orderGoodsInfo) {
        this.orderGoodsInfo = orderGoodsInfo;
    }
}
