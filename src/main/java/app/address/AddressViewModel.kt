/*
 * Loads address lists and a car index from a remote repository and publishes the results through
 * LiveData. Each public load method builds a RequestHelper with the loading indicator off and the
 * error toast on, then executes a private RequestCall that holds the request arguments and a
 * back-reference to this ViewModel. The call's enqueue sends those arguments to RemoteRepository.
 * On success, onSuccess writes the payload into the matching LiveData field. On error, nothing is
 * written.
 */
package app.address

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.remote.RemoteRepository
import app.request.RequestCall
import app.request.RequestHelper
import com.garvaren.trip.car.bean.AddressAllBean
import com.garvaren.trip.car.bean.CarIndexBean
import com.evladex.framework.remote.response.AddressBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexResponse
import java.util.ArrayList

/**
 * ViewModel for address data management
 * Stores addresses when received from API
 */
class AddressViewModel : ViewModel() {

    /**
     * Filled only by AddressListCallback; holds null when the response has no data or no list.
     */
    val addresses = MutableLiveData<ArrayList<AddressBean>>()
    /**
     * Filled only by CityAddressListCallback and kept apart from addresses, so type-based and
     * city-based results never overwrite each other.
     */
    val cityAddresses = MutableLiveData<ArrayList<AddressBean>>()
    val allAddresses = MutableLiveData<ArrayList<AddressAllBean>>()
    /**
     * Holds the whole CarIndexBean, not a list, unlike the other fields.
     */
    val carIndex = MutableLiveData<CarIndexBean>()
    val message = MutableLiveData<String>()

    /**
     * Load car index
     */
    fun loadCarIndex(context: Context, brandCode: String?, seriesCode: String?, index: Int) {
        // The helper is typed to the bare CarIndexBean, while the address loaders use an
        // EvladexListBean wrapper whose list is unwrapped in onSuccess.
        val helper = RequestHelper<CarIndexBean>(context)
        helper.setShowLoading(false)
            .setShowErrorToast(true)
            .execute(CarIndexCallback(brandCode, seriesCode, index, this))
    }

    /**
     * Load addresses by type and optional city code
     */
    fun loadAddresses(context: Context, type: Int, cityCode: String? = null) {
        val helper =
            RequestHelper<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressBean>>>(
                context
            )
        helper.setShowLoading(false)
            .setShowErrorToast(true)
            .execute(AddressListCallback(type, cityCode, this))
    }

    /**
     * Load all addresses with full address information
     */
    fun loadAllAddresses(context: Context, cityCode: String) {
        val helper =
            RequestHelper<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressAllBean>>>(
                context
            )
        helper.setShowLoading(false)
            .setShowErrorToast(true)
            .execute(AllAddressListCallback(cityCode, this))
    }

    /**
     * Load addresses by city with specified parameters
     */
    fun loadCityAddresses(context: Context, cityName: String, cityCode: String, areaCode: String?) {
        val helper =
            RequestHelper<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressBean>>>(
                context
            )
        helper.setShowLoading(false)
            .setShowErrorToast(true)
            .execute(CityAddressListCallback(cityName, cityCode, areaCode, this))
    }

    /**
     * Keeps the brand, series and index until enqueue forwards them with the callback supplied to
     * it.
     */
    private class CarIndexCallback(
        private val brandCode: String?,
        private val seriesCode: String?,
        private val index: Int,
        private val viewModel: AddressViewModel
    ) : RequestCall<CarIndexBean> {

        override fun onSuccess(data: EvladexResponse<CarIndexBean>) {
            // setValue is LiveData's main-thread setter, so this must run on the main thread. A
            // response with null data stores null.
            viewModel.carIndex.setValue(data.data)
        }

        /**
         * Left empty, so carIndex keeps its previous value and observers get no failure signal
         * from here.
         */
        override fun onError(data: EvladexResponse<CarIndexBean>) {
        }

        override fun enqueue(callback: EvladexCallback<CarIndexBean>) {
            RemoteRepository.getInstance().getCarIndex(brandCode, seriesCode, index, callback)
        }
    }

    private class AddressListCallback(
        private val type: Int,
        private val cityCode: String?,
        private val viewModel: AddressViewModel
    ) :
        RequestCall<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressBean>>> {

        override fun onSuccess(data: EvladexResponse<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressBean>>>) {
            // With the safe call, a missing body or list gives null rather than an exception. For
            // example, data.data == null sets addresses to null.
            viewModel.addresses.setValue(data.data?.list)
        }

        override fun onError(data: EvladexResponse<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressBean>>>) {
        }

        override fun enqueue(callback: EvladexCallback<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressBean>>>) {
            // cityCode is passed on as given, so it is null when loadAddresses is called without
            // one.
            RemoteRepository.getInstance().getAddressList(type, cityCode, callback)
        }
    }

    private class AllAddressListCallback(
        private val cityCode: String,
        private val viewModel: AddressViewModel
    ) :
        RequestCall<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressAllBean>>> {

        override fun onSuccess(data: EvladexResponse<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressAllBean>>>) {
            // Unlike the other loaders, the element type here is AddressAllBean. A null body or
            // list stores null.
            viewModel.allAddresses.setValue(data.data?.list)
        }

        override fun onError(data: EvladexResponse<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressAllBean>>>) {
        }

        override fun enqueue(callback: EvladexCallback<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressAllBean>>>) {
            RemoteRepository.getInstance().getAllAddressList(cityCode, callback)
        }
    }

    /**
     * areaCode may be null; cityName and cityCode are always non-null by type.
     */
    private class CityAddressListCallback(
        private val cityName: String,
        private val cityCode: String,
        private val areaCode: String?,
        private val viewModel: AddressViewModel
    ) :
        RequestCall<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressBean>>> {

        override fun onSuccess(data: EvladexResponse<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressBean>>>) {
            // Writes cityAddresses, not addresses, even though both carry AddressBean lists.
            viewModel.cityAddresses.setValue(data.data?.list)
        }

        override fun onError(data: EvladexResponse<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressBean>>>) {
        }

        override fun enqueue(callback: EvladexCallback<com.evladex.framework.remote.response.EvladexListBean<ArrayList<AddressBean>>>) {
            // The three city arguments are forwarded in the same order in which loadCityAddresses
            // received them.
            RemoteRepository.getInstance().getCityAddressList(cityName, cityCode, areaCode, callback)
        }
    }
}
