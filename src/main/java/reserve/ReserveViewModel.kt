/*
 * Holds the reservation screens' state as LiveData and fills it from reservation order requests.
 * Each public load or order method builds a RequestHelper on the given Context with the loading
 * indicator and the error toast switched on. It then executes a private RequestCall that keeps the
 * call's arguments and this view model. That object's enqueue hands the helper's callback to the
 * ReserveOrderRepository singleton, and its onSuccess copies fields from the response body into
 * the matching LiveData for screens to observe. Several calls write the same LiveData, so each
 * field holds whatever the last successful response put there.
 */
package reserve

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import app.request.RequestCall
import app.request.RequestHelper
import app.reserve.repo.ReserveOrderRepository

import com.garvaren.trip.reserve.bean.BuyOrderRequestBean
import com.garvaren.trip.reserve.bean.OrderConfirmBean
import com.garvaren.trip.reserve.bean.OrderDataValidateBean
import com.garvaren.trip.reserve.bean.OrderPayInfoBean
import com.garvaren.trip.reserve.bean.PayInfoBean
import com.garvaren.trip.reserve.bean.TravelDataBean
import com.garvaren.trip.reserve.bean.TravelDataNextStepBean
import com.evladex.framework.remote.response.AddressBean
import com.evladex.framework.remote.response.CarTimeBean
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.OnlyCarDataBean
import com.evladex.framework.remote.response.PriceCarBean
import com.evladex.framework.remote.response.ProductDayBean
import com.evladex.framework.remote.response.ProductSortBean

/**
 * Every field is written with setValue, which LiveData accepts only on the main thread, so
 * RequestHelper's results must arrive there. No field gets a start value, so observers receive
 * nothing until a response succeeds.
 */
class ReserveViewModel : ViewModel() {
    
    /**
     * Set by confirmOrder, and only when the created order's body is non-null.
     */
    val orderConfirm = MutableLiveData<OrderConfirmBean>()
    
    /**
     * Only ever set to true, by submitOrder. Nothing here resets it, so an observer attached later
     * still receives the stored true.
     */
    val submitSuccess = MutableLiveData<Boolean>()
    
    //订单支付信息
    val orderPayInfo = MutableLiveData<OrderPayInfoBean>()
    
    //待验证哪种类型 订单 包车详情
    val travelDataNextStep = MutableLiveData<TravelDataNextStepBean>()
    
    //包车资料
    val travelData = MutableLiveData<TravelDataBean>()
    
    /**
     * Written by the product price, rental calendar and only-car calendar responses; each one
     * replaces the whole list.
     */
    val datePrices = MutableLiveData<ArrayList<DatePriceBean>>()
    
    //包车类型
    val carAttributes = MutableLiveData<ArrayList<String>>()
    
    /**
     * Written by the same three calendar responses as datePrices, with the last one to succeed
     * winning.
     */
    val housePackages = MutableLiveData<ArrayList<PriceCarBean>>()
    
    /**
     * Only the product price response from loadCarAttributes writes this.
     */
    val carPackages = MutableLiveData<ArrayList<PriceCarBean>>()
    
    /**
     * Shares its writers with housePackages.
     */
    val ticketPackages = MutableLiveData<ArrayList<PriceCarBean>>()

    //地址
    val pickUpAddress = MutableLiveData<AddressBean>()
    
    /**
     * The pick-up and return addresses, and the time, day and charge fields below, are written
     * only by loadRentalDetail.
     */
    val returnAddress = MutableLiveData<AddressBean>()
    
    val startTime = MutableLiveData<CarTimeBean>()
    
    val endTime = MutableLiveData<CarTimeBean>()
    
    /**
     * Stored as the response's string; no day count is computed here.
     */
    val carRentalDay = MutableLiveData<String>()
    
    /**
     * Declared var, so assigning a new MutableLiveData would leave existing observers on the old
     * instance. RentalDetailCallback writes through whatever instance the field holds when its
     * response arrives.
     */
    var offsiteText = MutableLiveData<String>()
    
    var chargeText = MutableLiveData<String>()
    
    var chargeStartHour = MutableLiveData<String>()
    
    var chargeEndHour = MutableLiveData<String>()
    
    /**
     * Copied from the rental calendar response as an Int, with no interpretation here.
     */
    var offsiteReturnCar = MutableLiveData<Int>()
    
    //共享租车
    val shareCarText = MutableLiveData<String>()
    
    /**
     * Like shareCarText, rewritten by all three calendar responses.
     */
    val leaderOffsiteText = MutableLiveData<String>()
    
    val photoOffsiteText = MutableLiveData<String>()
    
    /**
     * Shared by validateOnlyCarOrder and checkOrder, so an observer cannot tell which validation
     * produced the value. A missing body is posted as null.
     */
    val orderDataValidate = MutableLiveData<OrderDataValidateBean>()
    
    /**
     * payOrder posts the response body as it is, including null.
     */
    val payInfo = MutableLiveData<PayInfoBean>()
    
    //仅租车
    val onlyCarDataList = MutableLiveData<ArrayList<OnlyCarDataBean>>()
    
    //仅租车->类型排序
    val sortTypes = MutableLiveData<ArrayList<ProductSortBean>>()
    
    //仅租车-> 类型
    val motorcycleTypeCategories = MutableLiveData<ArrayList<ProductDayBean>>()
    
    /**
     * Validation for the only-car flow: sends the order bean to the repository's
     * validateOnlyCarOrder and publishes the result to orderDataValidate.
     */
    private class ValidateOrderCallback(
        private val bean: BuyOrderRequestBean,
        private val viewModel: ReserveViewModel
    ) : RequestCall<OrderDataValidateBean> {
        // Empty, so a failed validation leaves orderDataValidate unchanged. The only feedback set
        // up for failure is the error toast enabled on the helper.
        override fun onError(data: EvladexResponse<OrderDataValidateBean>) { }

        override fun enqueue(callback: EvladexCallback<OrderDataValidateBean>) {
            ReserveOrderRepository.getInstance().validateOnlyCarOrder(bean, callback)
        }

        override fun onSuccess(data: EvladexResponse<OrderDataValidateBean>) {
            // No null check, unlike most callbacks here, so observers of orderDataValidate must
            // handle a null value.
            viewModel.orderDataValidate.setValue(data.data)
        }
    }
    
    /**
     * Fetches payment information for one order, identified by the orderId string.
     */
    private class OrderPayInfoCallback(
        private val orderId: String,
        private val viewModel: ReserveViewModel
    ) : RequestCall<OrderPayInfoBean> {
        override fun onError(data: EvladexResponse<OrderPayInfoBean>) { }

        override fun enqueue(callback: EvladexCallback<OrderPayInfoBean>) {
            ReserveOrderRepository.getInstance().getOrderPayInfo(orderId, callback)
        }

        override fun onSuccess(data: EvladexResponse<OrderPayInfoBean>) {
            // A null body is dropped, so orderPayInfo keeps its previous value.
            data.data?.let {
                viewModel.orderPayInfo.setValue(it)
            }
        }

    }
    /**
     * The String parameter is passed to OrderPayInfoCallback as its orderId.
     */
    fun loadOrderPayInfo(buyOrderRequestBean: String, context: Context) {
        RequestHelper<OrderPayInfoBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(OrderPayInfoCallback(buyOrderRequestBean, this))
    }

    /**
     * Requests product prices for a date range. On success it also fills carAttributes and
     * carPackages, which loadRentalDetail does not touch.
     */
    fun loadCarAttributes(pid: String, startDate: String?, endDate: String?, returnTime: String?, context: Context) {
        RequestHelper<EvladexListBean<ArrayList<DatePriceBean>>>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(CarAttributeCallback(pid, startDate, endDate, returnTime, this))
    }

    /**
     * Takes the same arguments as loadCarAttributes with Context moved first. It calls the
     * repository's rental calendar instead and fills the rental-only fields.
     */
    fun loadRentalDetail(context: Context, pid: String, startDate: String?, endDate: String?, returnTime: String?) {
        RequestHelper<EvladexListBean<ArrayList<DatePriceBean>>>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(RentalDetailCallback(pid, startDate, endDate, returnTime, this))
    }
    /**
     * Validates a rental-car order. The result goes to orderDataValidate, the same field
     * validateOnlyCarOrder writes.
     */
    fun checkOrder(buyOrderRequestBean: BuyOrderRequestBean, context: android.content.Context) {
        RequestHelper<OrderDataValidateBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(CheckOrderCallback(buyOrderRequestBean, this))
    }

    /**
     * Only-car counterpart of checkOrder, with the same target LiveData.
     */
    fun validateOnlyCarOrder(buyOrderRequestBean: BuyOrderRequestBean, context: Context) {
        RequestHelper<OrderDataValidateBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(ValidateOrderCallback(buyOrderRequestBean, this))
    }

    /** 包车详情 */
    fun loadTravelData(pid: String, startDate: String, endDate: String?, returnDate: String?, context: Context) {
        // startDate is non-null here, while endDate and returnDate may be null. All are passed
        // unchanged to the repository's getTravelData.
        RequestHelper<TravelDataBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(TravelDataCallback(pid, startDate, endDate, returnDate, this))
    }

    /** 验证 */
    fun loadTravelNextStep(buyOrderRequestBean: BuyOrderRequestBean, context: android.content.Context) {
        // The result lands in travelDataNextStep only when the response body is non-null.
        RequestHelper<TravelDataNextStepBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(TravelNextStepCallback(buyOrderRequestBean, this))
    }

    /** 提交订单 */
    fun submitOrder(buyOrderRequestBean: BuyOrderRequestBean, context: android.content.Context) {
        // Typed Any because the body is never read. The repository call made is validateOrderData,
        // and success alone sets submitSuccess.
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(SubmitOrderCallback(buyOrderRequestBean, this))
    }

    /** 获取支付码 */
    fun payOrder(payType: String, orderNo: String, context: android.content.Context) {
        // payType and orderNo are forwarded unchanged to getPayInfo, and the result is published
        // to payInfo.
        RequestHelper<PayInfoBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(PayInfoCallback(payType, orderNo, this))
    }

    /** 下单确认 */
    fun confirmOrder(buyOrderRequestBean: BuyOrderRequestBean, context: android.content.Context) {
        // Calls the repository's createOrder; a non-null body is published to orderConfirm.
        RequestHelper<OrderConfirmBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(ConfirmOrderCallback(buyOrderRequestBean, this))
    }

    /** 获取档期日历 */
    fun loadDatePrices(pid: String, startDate: String?, context: Context) {
        // Only-car calendar: it takes no end or return date. Unlike the two other calendar loads,
        // it leaves carAttributes, carPackages and the rental address, time and charge fields
        // alone.
        RequestHelper<EvladexListBean<ArrayList<DatePriceBean>>>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(DatePriceListCallback(pid, startDate, this))
    }

    /** 仅租车列表 */
    fun loadOnlyCarList(
        context: Context,
        pid: String,
        startDate: String?,
        categoryId: Int?,
        sortType: String?,
        carType: String?,
        pageSize: Int,
        showLoading: Boolean = true,
    ) {
        // The only request whose loading indicator can be switched off, through showLoading. For
        // example, passing 20 as pageSize and false as showLoading requests with no loader but
        // still toasts errors.
        RequestHelper<EvladexListBean<ArrayList<OnlyCarDataBean>>>(context)
            .setShowLoading(showLoading)
            .setShowErrorToast(true)
            .execute(
                OnlyCarListCallback(
                    pid,
                    startDate,
                    categoryId,
                    sortType,
                    carType,
                    pageSize,
                    this
                )
            )
    }

    /**
     * Product price request. It keeps the four query arguments until enqueue passes them, in the
     * same order, to getProductPrice.
     */
    private class CarAttributeCallback(
        private val pid: String,
        private val startDate: String?,
        private val endDate: String?,
        private val returnTime: String?,
        private val viewModel: ReserveViewModel
    ) : RequestCall<EvladexListBean<ArrayList<DatePriceBean>>> {
        override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>) { }

        override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<DatePriceBean>>>) {
            ReserveOrderRepository.getInstance().getProductPrice(
                pid,
                startDate,
                endDate,
                returnTime,
                callback
            )
        }

        override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>) {
            // A null body is skipped entirely; otherwise all eight fields below are replaced
            // together from the one response.
            data.data?.let {
                viewModel.apply {
                    datePrices.setValue(it.list)
                    carAttributes.setValue(it.carAttribute)
                    housePackages.setValue(it.housePackage)
                    ticketPackages.setValue(it.ticketPackage)
                    carPackages.setValue(it.carPackage)
                    shareCarText.setValue(it.shareCarText)
                    leaderOffsiteText.setValue(it.leaderOffsiteText)
                    photoOffsiteText.setValue(it.photoOffsiteText)
                }
            }
        }

    }

    /**
     * Rental-car calendar request built from the same four arguments as CarAttributeCallback.
     */
    private class RentalDetailCallback(
        private val pid: String,
        private val startDate: String?,
        private val endDate: String?,
        private val returnTime: String?,
        private val viewModel: ReserveViewModel
    ) : RequestCall<EvladexListBean<ArrayList<DatePriceBean>>> {
        override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>) { }

        override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<DatePriceBean>>>) {
            ReserveOrderRepository.getInstance().getRentalCarCalendar(
                pid,
                startDate,
                endDate,
                returnTime,
                callback
            )
        }

        override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>) {
            data.data?.let {
                // Writes the six shared calendar fields, then the rental-only address, time and
                // charge fields. carAttributes and carPackages keep whatever the last price
                // response set. For example, if loadCarAttributes succeeds and then
                // loadRentalDetail succeeds, datePrices shows the rental list while carPackages
                // still holds the price response's packages.
                viewModel.apply {
                    datePrices.setValue(it.list)
                    housePackages.setValue(it.housePackage)
                    ticketPackages.setValue(it.ticketPackage)
                    shareCarText.setValue(it.shareCarText)
                    leaderOffsiteText.setValue(it.leaderOffsiteText)
                    photoOffsiteText.setValue(it.photoOffsiteText)

                    pickUpAddress.setValue(it.pickUp)
                    returnAddress.setValue(it.returnCar)
                    startTime.setValue(it.startTime)
                    endTime.setValue(it.endTime)
                    carRentalDay.setValue(it.carRentalDay)
                    offsiteText.setValue(it.offsiteText)
                    chargeText.setValue(it.chargeText)
                    chargeStartHour.setValue(it.chargeStartHour)
                    chargeEndHour.setValue(it.chargeEndHour)
                    offsiteReturnCar.setValue(it.offsiteReturnCar)
                }
            }
        }

    }

    /**
     * Rental-car counterpart to ValidateOrderCallback; it differs only in calling
     * validateRentalCarOrder.
     */
    private class CheckOrderCallback(
        private val bean: BuyOrderRequestBean,
        private val viewModel: ReserveViewModel
    ) : RequestCall<OrderDataValidateBean> {
        override fun onError(data: EvladexResponse<OrderDataValidateBean>) { }

        override fun enqueue(callback: EvladexCallback<OrderDataValidateBean>) {
            ReserveOrderRepository.getInstance().validateRentalCarOrder(bean, callback)
        }

        /**
         * Posts data.data without a null check, the same as ValidateOrderCallback.
         */
        override fun onSuccess(data: EvladexResponse<OrderDataValidateBean>) {
            viewModel.orderDataValidate.setValue(data.data)
        }
    }

    /**
     * Loads the travel data for the given dates and publishes a non-null body to travelData.
     */
    private class TravelDataCallback(
        private val pid: String,
        private val startDate: String,
        private val endDate: String?,
        private val returnDate: String?,
        private val viewModel: ReserveViewModel
    ) : RequestCall<TravelDataBean> {
        override fun onError(data: EvladexResponse<TravelDataBean>) { }

        override fun enqueue(callback: EvladexCallback<TravelDataBean>) {
            ReserveOrderRepository.getInstance().getTravelData(
                pid,
                startDate,
                endDate,
                returnDate,
                callback
            )
        }

        override fun onSuccess(data: EvladexResponse<TravelDataBean>) {
            data.data?.let {
                viewModel.travelData.setValue(it)
            }
        }

    }

    /**
     * Sends the whole order bean to getTravelDataNextStep and keeps only non-null results.
     */
    private class TravelNextStepCallback(
        private val bean: BuyOrderRequestBean,
        private val viewModel: ReserveViewModel
    ) : RequestCall<TravelDataNextStepBean> {
        override fun onError(data: EvladexResponse<TravelDataNextStepBean>) { }

        override fun enqueue(callback: EvladexCallback<TravelDataNextStepBean>) {
            ReserveOrderRepository.getInstance().getTravelDataNextStep(bean, callback)
        }

        override fun onSuccess(data: EvladexResponse<TravelDataNextStepBean>) {
            data.data?.let {
                viewModel.travelDataNextStep.setValue(it)
            }
        }

    }

    /**
     * Success here means the repository's validateOrderData call succeeded; the Any body is
     * ignored.
     */
    private class SubmitOrderCallback(
        private val bean: BuyOrderRequestBean,
        private val viewModel: ReserveViewModel
    ) : RequestCall<Any> {
        override fun onError(data: EvladexResponse<Any>) { }

        override fun enqueue(callback: EvladexCallback<Any>) {
            ReserveOrderRepository.getInstance().validateOrderData(bean, callback)
        }

        override fun onSuccess(data: EvladexResponse<Any>) {
            // Always true. A repeated submission sets the same value again, which LiveData still
            // dispatches to active observers.
            viewModel.submitSuccess.setValue(true)
        }
    }

    /**
     * Requests the payment data for one order with the chosen pay type.
     */
    private class PayInfoCallback(
        private val payType: String,
        private val orderNo: String,
        private val viewModel: ReserveViewModel
    ) : RequestCall<PayInfoBean> {
        override fun onError(data: EvladexResponse<PayInfoBean>) { }

        override fun enqueue(callback: EvladexCallback<PayInfoBean>) {
            ReserveOrderRepository.getInstance().getPayInfo(payType, orderNo, callback)
        }

        override fun onSuccess(data: EvladexResponse<PayInfoBean>) {
            // No null check, so a response without a body sets payInfo to null for observers.
            viewModel.payInfo.setValue(data.data)
        }
    }

    /**
     * Creates the order from the request bean through the repository's createOrder.
     */
    private class ConfirmOrderCallback(
        private val bean: BuyOrderRequestBean,
        private val viewModel: ReserveViewModel
    ) : RequestCall<OrderConfirmBean> {
        override fun onError(data: EvladexResponse<OrderConfirmBean>) { }
        override fun enqueue(callback: EvladexCallback<OrderConfirmBean>) {
            ReserveOrderRepository.getInstance().createOrder(bean, callback)
        }
        override fun onSuccess(data: EvladexResponse<OrderConfirmBean>) {
            data.data?.let {
                viewModel.orderConfirm.setValue(it)
            }
        }
    }

    /**
     * Only-car calendar, keyed by pid and an optional start date.
     */
    private class DatePriceListCallback(
        private val pid: String,
        private val startDate: String?,
        private val viewModel: ReserveViewModel
    ) : RequestCall<EvladexListBean<ArrayList<DatePriceBean>>> {
        override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>) { }
        override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<DatePriceBean>>>) {
            ReserveOrderRepository.getInstance().getOnlyCarCalendar(pid, startDate, callback)
        }
        override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>) {
            data.data?.let {
                // Writes the same six fields as the other calendar callbacks, so whichever of the
                // three succeeds last decides what those fields show.
                viewModel.datePrices.setValue(it.list)
                viewModel.housePackages.setValue(it.housePackage)
                viewModel.ticketPackages.setValue(it.ticketPackage)
                viewModel.shareCarText.setValue(it.shareCarText)
                viewModel.leaderOffsiteText.setValue(it.leaderOffsiteText)
                viewModel.photoOffsiteText.setValue(it.photoOffsiteText)
            }
        }
    }

    /**
     * Written only by OnlyCarListCallback, the one error path in this class that reaches a
     * LiveData. The nullable type lets a response without a message be stored.
     */
    val errorMessage = MutableLiveData<String?>()
    /**
     * Loads one page of only-car products using the filter, sort and page size arguments.
     */
    private class OnlyCarListCallback(
        private val pid: String,
        private val startDate: String?,
        private val categoryId: Int?,
        private val sortType: String?,
        private val carType: String?,
        private val pageSize: Int,
        private val viewModel: ReserveViewModel
    ) : RequestCall<EvladexListBean<ArrayList<OnlyCarDataBean>>> {
        
        override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<OnlyCarDataBean>>>) {
            // Unlike every other callback here, a failure is published, so the list screen can
            // react to the message as well as to the helper's toast.
            viewModel.errorMessage.setValue(data.message)
        }

        override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<OnlyCarDataBean>>>) {
            // All filter arguments pass through unchanged, including null categoryId, sortType or
            // carType.
            ReserveOrderRepository.getInstance().getOnlyCarData(pid, startDate, categoryId, sortType, carType, pageSize, callback)
        }

        override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<OnlyCarDataBean>>>) {
            // Sort options, categories and products are replaced together from one response. For
            // example, a request with a new sortType refreshes the sort option list as well as the
            // items.
            data.data?.let {
                viewModel.sortTypes.setValue(it.sortType)
                viewModel.motorcycleTypeCategories.setValue(it.motorcycleTypeCategory)
                viewModel.onlyCarDataList.setValue(it.list)
            }
        }
    }

}
