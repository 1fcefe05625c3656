/*
 * Abstract base for paged, cached list requests: subclasses name the item, table and result
 * classes, callers set the paging fields through chained setters, and buildCmd turns the request
 * into a CacheLoadCommand wired to a LoaderCallback. The response type is a plain ApiResponse.
 */
package com.cytavel.bundlelibrary.cacheloader.model.api;

import android.content.Context;

import com.talrelia.cknetworking.api.BaseApiRequest;
import com.cytavel.storage.table.CacheTable;
import com.cytavel.bundlelibrary.cacheloader.CacheConfig;
import com.cytavel.bundlelibrary.cacheloader.CacheItem;
import com.cytavel.bundlelibrary.cacheloader.LoaderListener;
import com.cytavel.bundlelibrary.cacheloader.command.CacheLoadCommand;
import com.cytavel.bundlelibrary.cacheloader.callback.LoaderCallback;
import com.cytavel.bundlelibrary.cacheloader.model.entity.LoaderResult;
import com.cytavel.corebundle.net.command.base.ApiCommand;
import com.cytavel.corebundle.net.model.api.ApiResponse;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Accessors(chain = true)
public abstract class CacheLoaderApi<Item extends CacheItem, Table extends CacheTable, Result extends LoaderResult<Item>> extends BaseApiRequest<ApiResponse> {

    private String token;
    private int limit;
    private int direction;
    private long referenceTime;
    private boolean refreshOrLoadMore;
    private long lastItemTimestamp;
    private String lastLoaderTimeTag;
    /**
     * Default value; the chained setter can replace it per request.
     */
    private String systemCode = "92";

    /**
     * Item class used together with the table class to build the CacheConfig in buildCmd.
     */
    abstract public Class<Item> getDataClazz();

    abstract public Class<Table> getTableClazz();

    abstract public Class<Result> getResultClazz();

    @Override
    public Class<ApiResponse> getResponseClazz() {
        return ApiResponse.class;
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof CacheLoaderApi;
    }

    public CacheLoaderApi(String apiName) {
        super(apiName);
    }

    /**
     * Reads refreshOrLoadMore, lastItemTimestamp and lastLoaderTimeTag when called, so they must
     * be set first; the command gets the values as they are at this moment. The same listener goes
     * to both the callback and the command.
     */
    public ApiCommand buildCmd(Context context, LoaderListener<Item, Result> mListener) {
        LoaderCallback callback = new LoaderCallback(context, this, mListener);
        CacheConfig cacheConfig = new CacheConfig<>(getTableClazz(), getDataClazz(), 10000L);
        return new CacheLoadCommand(
            context,
            20,
            refreshOrLoadMore,
            lastItemTimestamp,
            lastLoaderTimeTag,
            cacheConfig,
            callback,
            mListener);
    }
}
