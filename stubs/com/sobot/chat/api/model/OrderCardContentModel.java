// Stand-in for the Sobot customer-service SDK: an order card shown in the customer-service chat.
package com.sobot.chat.api.model;

import java.util.List;

/**
 * Unlike Sobot's OrderCardContentModel and its Goods, neither class here implements Serializable,
 * so the card cannot ride in an Intent or Bundle extra. The setters only store values and validate
 * nothing, including totalFee and the goods list.
 */
public class OrderCardContentModel {
    private String orderCode;
    private int orderStatus;
    private String statusCustom;
    private int totalFee;
    private String goodsCount;
    private String orderUrl;
    private String createTime;
    private boolean autoSend;
    private boolean everyTimeAutoSend;
    private List<Goods> goods;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStatusCustom() {
        return statusCustom;
    }

    public void setStatusCustom(String statusCustom) {
        this.statusCustom = statusCustom;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean getAutoSend() {
        return autoSend;
    }

    public boolean isAutoSend() {
        return autoSend;
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    public boolean getEveryTimeAutoSend() {
        return everyTimeAutoSend;
    }

    public boolean isEveryTimeAutoSend() {
        return everyTimeAutoSend;
    }

    public void setEveryTimeAutoSend(boolean everyTimeAutoSend) {
        this.everyTimeAutoSend = everyTimeAutoSend;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public static class Goods {
        private final String name;
        private final String pictureUrl;

        public Goods(String name, String pictureUrl) {
            this.name = name;
            this.pictureUrl = pictureUrl;
        }

        public String getName() {
            return name;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
