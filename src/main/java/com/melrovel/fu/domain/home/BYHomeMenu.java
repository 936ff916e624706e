/*
 * Holds only a category navigation tree, like BYHomeInfo's barNodes but without icon images.
 */
package com.melrovel.fu.domain.home;

import java.util.List;

/**
 * 首页分类导航实体类
 */
public class BYHomeMenu {

    // 分类导航
    public List<BarNodes> barNodes;

    public class BarNodes {
        public List<BarNodes> barNodes;
        public String imgurl;
        public String name;
    }

}
