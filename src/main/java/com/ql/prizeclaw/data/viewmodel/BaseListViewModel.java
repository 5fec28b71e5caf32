/*
 * Base for paged list ViewModels. Two repositories built from the same url serve refresh and
 * load-more separately. Each repository's result LiveData is relayed through its own lazily
 * created MediatorLiveData. Subclasses supply getParams and getTypeToken, which every load call
 * passes to the repository. initRepository must run before either getter is first called: the
 * mediator is created only once, and it gets a source only if its repository already exists at
 * that moment.
 */
package com.ql.prizeclaw.data.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.zentero.android.library.network.model.ListEntity;
import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.data.repository.BaseListRepository;

import io.reactivex.disposables.Disposable;

public abstract class BaseListViewModel<T> extends BaseViewModel implements IListViewModel<T> {

    protected BaseListRepository<T> refreshRepository;

    protected BaseListRepository<T> loadMoreRepository;

    private Disposable disposable;

    /**
     * Page number, starting at 1; refresh resets it and nextPage increments it.
     */
    protected int page = 1;

    protected int pageSize = 9;

    private MediatorLiveData<Resource<ListEntity<T>>> refreshLiveData;
    private MediatorLiveData<Resource<ListEntity<T>>> loadMoreLiveData;

    /**
     * 用url初始化数据仓库
     */
    @Override
    public final void initRepository(String url){
        // Separate instances keep refresh results and load-more results on separate LiveData
        // streams.
        refreshRepository = new BaseListRepository<>(url);
        loadMoreRepository = new BaseListRepository<>(url);
    }

    @Override
    public void refresh() {
        page = 1;
        if (null != refreshRepository) {
            refreshRepository.load(getParams(), getTypeToken());
        }
    }

    @Override
    public void loadMore() {
        if (null != loadMoreRepository) {
            // The page is not changed here; advancing it is left to nextPage.
            loadMoreRepository.load(getParams(), getTypeToken());
        }
    }

    @Override
    public LiveData<Resource<ListEntity<T>>> getRefreshLiveData() {
        // The mediator is cached after the first call, so if the repository was still null then,
        // this mediator stays without a source for good.
        if (null == refreshLiveData) {
            refreshLiveData = new MediatorLiveData<>();
            if (null != refreshRepository) {
                final LiveData<Resource<ListEntity<T>>> source = refreshRepository.getResult();
                refreshLiveData.addSource(source, refreshLiveData::setValue);
            }
        }
        return refreshLiveData;
    }

    @Override
    public LiveData<Resource<ListEntity<T>>> getLoadMoreLiveData() {
        // Same caching rule as the refresh stream: a null loadMoreRepository at the first call
        // leaves this mediator without a source.
        if (null == loadMoreLiveData) {
            loadMoreLiveData = new MediatorLiveData<>();
            if (null != loadMoreRepository) {
                final LiveData<Resource<ListEntity<T>>> source = loadMoreRepository.getResult();
                loadMoreLiveData.addSource(source, loadMoreLiveData::setValue);
            }
        }
        return loadMoreLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public int getSize() {
        return 9;
    }

    @Override
    public void nextPage() {
        page++;
    }
}
