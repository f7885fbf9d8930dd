// Stand-in for the Sobot customer-service SDK: no customer-service chat can be opened here, so it records
// what the app opened and sent and the listeners it set.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.OrderCardContentModel;
import com.sobot.chat.listener.NewHyperlinkListener;
import com.sobot.chat.listener.SobotOrderCardListener;

import java.util.ArrayList;
import java.util.List;

public class ZCSobotApi {
    private static final List<Information> openedChats = new ArrayList<>();
    private static final List<OrderCardContentModel> sentOrderCards = new ArrayList<>();
    private static SobotOrderCardListener orderCardListener;
    private static NewHyperlinkListener hyperlinkListener;

    public static void openZCChat(Context context, Information information) {
        openedChats.add(information);
    }

    public static void sendOrderGoodsInfo(Context context, OrderCardContentModel orderCard) {
        sentOrderCards.add(orderCard);
    }

    /**
     * In this stub, logging out only empties the recorded chats and order cards and keeps the
     * listeners, while the SDK logs the current user out of the service.
     */
    public static void outCurrentUserZCLibInfo(Context context) {
        openedChats.clear();
        sentOrderCards.clear();
    }

    public static void setOrderCardListener(SobotOrderCardListener listener) {
        orderCardListener = listener;
    }

    public static void setNewHyperlinkListener(NewHyperlinkListener listener) {
        hyperlinkListener = listener;
    }

    public static List<Information> getOpenedChats() {
        return new ArrayList<>(openedChats);
    }

    public static List<OrderCardContentModel> getSentOrderCards() {
        return new ArrayList<>(sentOrderCards);
    }

    public static SobotOrderCardListener getOrderCardListener() {
        return orderCardListener;
    }

    public static NewHyperlinkListener getNewHyperlinkListener() {
        return hyperlinkListener;
    }
}
