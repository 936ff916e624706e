package com.melrovel.fu.domain.middlepage;

import java.util.List;

/**
 * 三级推荐页分块列表数据：每个块是一组模板
 */
public class RecommendMiddleListModel {

    /**
     * Null when the response has no blocks.
     */
    private List<BlockListBean> blockList;

    public List<BlockListBean> getBlockList() {
        return blockList;
    }

    public static class BlockListBean extends com.melrovel.fu.domain.middlepage.BlockListBean {
    }
}
