/*
 * Holds the state for the product detail screen. It lazily wraps the product and user info
 * repository results in MediatorLiveData that forward each value unchanged. It also keeps public
 * fields that the activity writes and reads when deciding whether an exchange can go ahead.
 */
package com.ql.prizeclaw.store.detail.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.data.repository.ProductInfoRepository;
import com.ql.prizeclaw.data.repository.UmsUserInfoRepository;
import com.ql.prizeclaw.data.viewmodel.BaseViewModel;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.StoreProductInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

public class ProductDetailViewModel extends BaseViewModel {
    private final UserModelImpl userModel = new UserModelImpl();
    private final UmsUserInfoRepository userInfoRepository = new UmsUserInfoRepository();
    private final ProductInfoRepository productRepository = new ProductInfoRepository();
    private MediatorLiveData<Resource<StoreProductInfo>> productLiveData;
    private MediatorLiveData<Resource<UserInfo_>> userInfoLiveData;

    /**
     * The activity sets these four fields; costScore and userScore stay 0 until the product and
     * user info arrive.
     */
    public StoreProductInfo product;
    public int productPid;
    public int costScore;
    public int userScore;

    /**
     * Only starts the load; the result comes through the repository's LiveData that
     * getProductLiveData forwards.
     */
    public void requestProduct(int productPid) {
        productRepository.loadInfo(productPid);
    }

    public LiveData<Resource<StoreProductInfo>> getProductLiveData() {
        if (productLiveData == null) {
            productLiveData = new MediatorLiveData<Resource<StoreProductInfo>>();
            // Creating the mediator once means the source is added only one time, however many
            // times the getter is called.
            productLiveData.addSource(productRepository.getResult(), productLiveData::setValue);
        }
        return productLiveData;
    }

    public LiveData<Resource<UserInfo_>> getUserInfoLiveData() {
        if (userInfoLiveData == null) {
            userInfoLiveData = new MediatorLiveData<Resource<UserInfo_>>();
            userInfoLiveData.addSource(userInfoRepository.getResult(), userInfoLiveData::setValue);
        }
        return userInfoLiveData;
    }

    /**
     * Uses userInfoLiveData without a null check, so getUserInfoLiveData must have been called
     * first. postValue lets this run off the main thread. When no cached user is found, an error
     * with null data and code -1 reaches observers.
     */
    public void refreshLocalUserInfo() {
        UserInfo_ localUserInfo = userModel.getCachedUserInfo();
        if (localUserInfo != null) {
            userInfoLiveData.postValue(Resource.success(localUserInfo, 0));
        } else {
            userInfoLiveData.postValue(Resource.error("", localUserInfo, -1));
        }
    }

    public void requestUserInfo() {
        userInfoRepository.loadUserInfo(AcountManager.getUserSsid());
    }
}
