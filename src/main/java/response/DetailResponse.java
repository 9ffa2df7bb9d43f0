package response;

import com.kk.taurus.playerbase.entity.ContentInfo;

/**
 * The api14 detail reply (AdAuthApi.fetchDetail on /api14/vod/detail?id=): the detail's own
 * shape, {code, msg, data}, with code 10000 for success.
 */
public class DetailResponse extends ContentInfo {
}
