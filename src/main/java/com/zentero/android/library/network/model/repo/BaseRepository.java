/*
 * Gives each repository instance its own network data source, created together with the
 * repository.
 */
package com.zentero.android.library.network.model.repo;

import com.zentero.android.library.network.model.remote.datasource.ServiceDataSource;

/**
 * 仓库基类，持有网络数据源
 */
public abstract class BaseRepository {

    protected final ServiceDataSource dataSource = new ServiceDataSource();
}
