/*
 * Row model for a grouped coffee list, and also the builder of those rows. generateBeanList
 * flattens specification groups into one list in which each group's title row comes before its
 * item rows, marks first and last positions, and formats like counts. It fills coffeeIdToBeanMap
 * on the instance it is called on, while the rows it returns carry no map.
 */
package com.melrovel.coffee.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RightBean {
    public String customCoffeeId;//杯子的id
    public String suId;//可以根据这个生成SU
    public String customCoffeeName;//杯子名称
    public String customCoffeeImageUrl;//图片
    public String customCoffeeBigImageUrl;//大图
    public String coffeeSoldDesc;//销售说明   已售00杯
    public String totalPriceStr;//总价
    public String singlePriceStr;
    public boolean isTitle;//是否是Title
    public boolean isLastPosition;//是否是最后
    public boolean isGroupFirstPosition;
    public boolean isGroupLastPosition;
    public String titleName;
    public String tag;
    public int selectCoffeeNum;// 选中数量
    public HashMap<String,ArrayList<RightBean>> coffeeIdToBeanMap;
    public int likeNumber;//赞的数量
    public String likeNumberLabel;//赞的文案
    public String isSecret;//是否是隐私
    public String hasLike;
    public String showLike;



    /**
     * Returns the largest item count among the groups, or -1 when the list is empty or every
     * group's item list is null.
     */
    private int getMaxGroupSize(List<CoffeeShopListBean.SpecificationListBean> specificationList){
        int maxValue = -1;
        for(CoffeeShopListBean.SpecificationListBean specificationListBean : specificationList){
            if(specificationListBean.customCoffeeItemList != null && specificationListBean.customCoffeeItemList.size() > maxValue){
                maxValue = specificationListBean.customCoffeeItemList.size();
            }
        }
        return maxValue;
    }


    public ArrayList<RightBean> generateBeanList(@NonNull List<CoffeeShopListBean.SpecificationListBean> specificationList){
        ArrayList<RightBean> responseList = new ArrayList<>();
        // The largest group size only sets the map's initial capacity; Math.max turns the -1 case
        // into 0, because HashMap rejects a negative capacity.
        coffeeIdToBeanMap = new HashMap<>(Math.max(0, getMaxGroupSize(specificationList)));
        for (int i = 0; i < specificationList.size(); i++) {
            RightBean rightBean = new RightBean();
            rightBean.customCoffeeName = specificationList.get(i).customCoffeeTitle;
            rightBean.isTitle = true;
            rightBean.titleName = specificationList.get(i).customCoffeeTitle;
            // Title rows and item rows share the group index as their tag, so every row of group 0
            // carries '0'.
            rightBean.tag = String.valueOf(i);
            responseList.add(rightBean);
            List<CoffeeShopListBean.SpecificationListBean.CustomCoffeeItemListBean>
                    customCoffeeItemList = specificationList.get(i).customCoffeeItemList;
            // Each group's item list must be non-null here, whereas getMaxGroupSize skips null
            // lists.
            for(int j = 0;j < customCoffeeItemList.size();j++){
                CoffeeShopListBean.SpecificationListBean.CustomCoffeeItemListBean customCoffeeItemListBean = customCoffeeItemList.get(j);
                RightBean rightBeanItem = new RightBean();
                rightBeanItem.suId = specificationList.get(i).suId;
                rightBeanItem.customCoffeeName = customCoffeeItemListBean.customCoffeeName;
                rightBeanItem.isTitle = false;
                rightBeanItem.tag = String.valueOf(i);
                rightBeanItem.titleName = specificationList.get(i).customCoffeeTitle;
                rightBeanItem.customCoffeeImageUrl = customCoffeeItemListBean.customCoffeeImageUrl;
                rightBeanItem.customCoffeeId = customCoffeeItemListBean.customCoffeeId;
                rightBeanItem.coffeeSoldDesc = customCoffeeItemListBean.coffeeSoldDesc;
                rightBeanItem.totalPriceStr = customCoffeeItemListBean.totalPriceStr;
                rightBeanItem.singlePriceStr = customCoffeeItemListBean.singlePriceStr;
                // For groups of 2 and 1 items the rows are: title, first, group-last, title, then
                // one row that is first, group-last and last overall; isLastPosition needs both
                // the last item and the last group.
                rightBeanItem.isGroupFirstPosition = (j == 0);
                rightBeanItem.isGroupLastPosition = (j == customCoffeeItemList.size() - 1);
                rightBeanItem.isLastPosition = (j == customCoffeeItemList.size() - 1)
                        && (i == specificationList.size() - 1);
                rightBeanItem.likeNumber = customCoffeeItemListBean.likeNumber;
                rightBeanItem.likeNumberLabel = transformLikeNumberToLabel(rightBeanItem.likeNumber);
                rightBeanItem.isSecret = customCoffeeItemListBean.isSecret;
                rightBeanItem.hasLike = customCoffeeItemListBean.hasLike;
                rightBeanItem.showLike = customCoffeeItemListBean.showLike;
                responseList.add(rightBeanItem);

                // 增加映射
                if(coffeeIdToBeanMap.get(rightBeanItem.customCoffeeId) == null){
                    coffeeIdToBeanMap.put(rightBeanItem.customCoffeeId,new ArrayList<RightBean>(specificationList.size()));
                }
                coffeeIdToBeanMap.get(rightBeanItem.customCoffeeId).add(rightBeanItem);
            }
        }
        return responseList;
    }

    /**
     * Negative counts show '0', counts from 0 to 9999 show as they are, counts from 10000 to 99999
     * truncate to one decimal in ten-thousands (56789 gives '5.6w+'), and 100000 or more shows
     * '10w+'; unlike CoffeeShopBaseInfoBean's label, this one has no prefix and does not blank
     * zero.
     */
    private static String transformLikeNumberToLabel(int likeNumber){
        String likeNumberLabel;
        if(likeNumber < 0){
            likeNumberLabel = "0";
        }else if(likeNumber <= 9999){
            likeNumberLabel = likeNumber + "";
        }else if(likeNumber < 100000){

            int remainder = likeNumber % 10000;
            int thousands = remainder/1000;
            int tenThousands = likeNumber / 10000;
            likeNumberLabel = tenThousands + "." + thousands + "w+";
        }else{
            likeNumberLabel = "10w+";
        }
        return likeNumberLabel;
    }

    /**
     * likeNumberLabel is a cached copy, so call this after changing likeNumber, or the label stays
     * stale.
     */
    public void updateLikeNumberLabel(){
        likeNumberLabel = transformLikeNumberToLabel(likeNumber);
    }
}
