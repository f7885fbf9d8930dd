// Stand-in for the Sobot customer-service SDK: tap on an order card in the chat.
package com.sobot.chat.listener;

import com.sobot.chat.api.model.OrderCardContentModel;

public interface SobotOrderCardListener {
    void onClickOrderCard(OrderCardContentModel orderCard);
}
