/*
 * Fetches one page of a section from SECTION and fills a ConditionHolder by parsing the raw reply
 * itself. parseSection stores the PagedRequest, which cacheKey reads, and calls the base
 * fetchSimple. It then walks rawData, the bytes captured by the downloadBytes and loadCache
 * overrides, to find the tag-1514 section. Each tag-600 entry in it is decoded into an
 * AppItem-based DownloadInfo or a TopicItem, and cached pages are keyed by category, page and page
 * size.
 */
package com.fenneza.appstore.api;

import android.text.TextUtils;

import com.fenneza.appstore.api.model.AppItem;
import com.fenneza.appstore.api.model.ConditionHolder;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.api.params.PagedRequest;
import com.mellario.buried.BytesReader;
import com.mellario.buried.PacketBuffer;
import com.mellario.codec.CachedRequest;
import com.mellario.codec.TypedDecoder;
import com.mellario.net.TaskException;

public class SectionRequest extends CachedRequest {

    private static final int SECTION_TAG = 1514;
    private static final int SECTION_EXTRA_TAG = 1523;
    private static final String ITEM_TAG = "ITEM";
    boolean refreshPending;

    boolean useCache = true;
    private static final TypedDecoder<TopicItem> normalItemCache = new TypedDecoder<TopicItem>();
    private static final TypedDecoder<AppItem> extendedItemCache = new TypedDecoder<AppItem>();
    private PagedRequest request;
    /**
     * Holds the bytes last returned by downloadBytes or loadCache; parseSection returns null when
     * it is null or empty after the base fetch.
     */
    private byte[] rawData;

    private SectionRequest() {
    }

    private SectionRequest(boolean useCache) {
        this.useCache = useCache;
    }

    public static ConditionHolder fetchSection(int categoryId, int pageNo, int pageSize, String keywords,
            boolean cacheValid) throws TaskException {
        return fetchSectionWithFlag(categoryId, pageNo, pageSize, keywords, cacheValid, false);
    }

    public static ConditionHolder fetchSectionWithFlag(int categoryId, int pageNo, int pageSize, String keywords,
            boolean cacheValid, boolean useCache) throws TaskException {
        SectionRequest task = new SectionRequest(useCache);
        PagedRequest params = new PagedRequest().configure(categoryId, pageNo, pageSize).setKeyword(keywords);
        return task.parseSection(params, ApiPaths.SECTION);
    }

    public static ConditionHolder fetchSectionByParams(PagedRequest params) throws TaskException {
        SectionRequest task = new SectionRequest();
        return task.parseSection(params, ApiPaths.SECTION);
    }

    /**
     * Parts are joined with "_" separators, e.g. category 5, page 1, size 20 gives "ITEM5_1_20".
     */
    private static String buildItemKey(int categoryId, int pageIndex, int pageSize) {
        return ITEM_TAG + categoryId + "_" + pageIndex + "_" + pageSize;
    }

    public ConditionHolder parseSection(Object params, String url) throws TaskException {
        // Must be set before the base fetch, because cacheKey and isCacheValid read categoryId,
        // pageNo and pageSize from it.
        this.request = (PagedRequest) params;
        // Calls super.fetchSimple on purpose: this class overrides fetchSimple to call
        // parseSection, so calling it here would recurse without end.
        ConditionHolder condition = (ConditionHolder) super.fetchSimple(params, url);

        if (condition == null || rawData == null || rawData.length == 0) {
            return null;
        }

        // 解析Section中的一系列应用内容
        int tag, len, pos;
        byte[] buf = rawData;
        int bl = buf.length;
        // itemLimit is used only when the section tag is found; otherwise pos is set to bl, and
        // the second loop never runs.
        int itemLimit = bl;
        pos = 0;

        // get section
        for (; pos < bl;) {
            // Fewer than 8 remaining bytes cannot hold a tag and a length, so the scan ends.
            if (bl - pos < 8) {
                pos = bl;
                break;
            }
            // tag
            tag = BytesReader.readIntBE(buf, pos);
            pos += 4;
            // value len
            len = BytesReader.readIntBE(buf, pos);
            pos += 4;
            if (len < 0 || len > bl - pos) {
                pos = bl;
                break;
            }
            // value
            if (tag == SECTION_TAG) {
                // This stops with pos at the start of the section value and itemLimit at its end;
                // a section header at 40 with length 100 gives pos 48 and itemLimit 148.
                itemLimit = pos + len;
                break;
            } else {
                pos += len;
            }
        }

        // read section info
        while (pos < itemLimit) {
            if (itemLimit - pos < 8) {
                break;
            }
            // tag
            tag = BytesReader.readIntBE(buf, pos);
            pos += 4;
            // value len
            len = BytesReader.readIntBE(buf, pos);
            pos += 4;
            if (len < 0 || len > itemLimit - pos) {
                break;
            }
            // The style byte is the ninth byte of the entry value, so len must exceed 8 to hold
            // it; a value starting at 48 has its style at 56.
            if (tag == 600 && len > 8) {
                AppItem aItem;
                byte styleType = buf[pos + 8];

                try {
                    switch (styleType) {
                        // app item
                        case 1:
                            // The decoder is given pos and pos + len, which bounds it to this one
                            // entry.
                            aItem = extendedItemCache.decode(buf, pos, pos + len, AppItem.class);
                            if (aItem != null) {
                                condition.items.add(AppItem.toDownloadInfo(aItem, useCache));
                            }
                            break;
                        // simple normal item
                        case 2:
                        case 3:
                            TopicItem topicItem = normalItemCache.decode(buf, pos, pos + len, TopicItem.class);
                            if (topicItem != null) {
                                condition.items.add(topicItem);
                            }
                            break;
                        // Styles other than 1, 2 and 3 add nothing, but the entry is still passed
                        // over.
                        default:
                            break;
                    }
                } catch (Exception e) {// 这里容忍 执行下一个
                    e.printStackTrace();
                }
            }
            // Advancing by len after every entry, known or not, keeps the walk aligned even when
            // decoding throws.
            pos += len;
        }

        // count is set from every item in the holder after parsing.
        condition.count = condition.items.size();
        return condition;
    }

    @Override
    protected byte[] downloadBytes(String urlString, PacketBuffer packet) throws TaskException {
        rawData = super.downloadBytes(urlString, packet);
        return rawData;
    }

    @Override
    public Object fetchSimple(Object params, String path) throws TaskException {
        // Every fetchSimple call on this class is routed through the parsing in parseSection.
        ConditionHolder sr = parseSection(params, path);
        return sr;
    }

    @Override
    protected String cacheKey() {
        return buildItemKey(request.categoryId, request.pageNo, request.pageSize);
    }

    @Override
    protected boolean isCacheValid() {
        // Only when refreshPending is set and the page key is older than 600 * 1000L is the entry
        // under ITEM plus the category id removed (ITEM5 for category 5), a key without the page
        // and size parts that cacheKey adds; the base check still decides the result.
        if (refreshPending && cache.isExpired(cacheKey(), 600 * 1000L)) {
            int categoryId = request.categoryId;
            String catKey = ITEM_TAG + categoryId;
            cache.remove(catKey);
        }
        return super.isCacheValid();
    }

    @Override
    protected ConditionHolder newResult() {
        return new ConditionHolder();
    }

    @Override
    protected byte[] loadCache() throws Exception {

        // Keeping the loaded bytes in rawData lets parseSection parse a cached reply the same way
        // as a downloaded one.
        rawData = super.loadCache();

        if (rawData != null && rawData.length > 0) {

            String soft = request.sortOrder;

            if (!TextUtils.isEmpty(soft)) {
                int mid = soft.lastIndexOf(":");

                if (mid > 0) {
                    soft.substring(mid + 1);
                }
            }

            try {
                Thread.sleep(200); // 模拟耗时
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return rawData;
    }
}
