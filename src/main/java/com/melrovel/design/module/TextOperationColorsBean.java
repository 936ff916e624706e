/*
 * Builds the color palette for text. The list starts with one selected dark color, then any caller
 * colors, then six preset colors and seven more. Every preset color other than the first is
 * unselected.
 */
package com.melrovel.design.module;

import java.util.ArrayList;

public class TextOperationColorsBean {

    private ColorsBean addFirstBlack(){
        ColorsBean colorsBean = new ColorsBean("#373533",true);
        return colorsBean;
    }

    private ArrayList<ColorsBean> addSexBlackGray(){

        ArrayList<ColorsBean> list = new ArrayList<>();

        String[] colors = { "#807F80", "#CCCCCC",  "#775F50", "#C9BDB1", "#FEFFFE", "#830917" };
        for (String color:colors
             ) {
            ColorsBean colorsBean = new ColorsBean(color,false);
            list.add(colorsBean);
        }

        return list;
    }

    private ArrayList<ColorsBean> addSevenIridescence(){

        ArrayList<ColorsBean> list = new ArrayList<>();

        String[] colors = { "#FF053C", "#FD653B", "#FDCC13", "#02891D", "#55D0B4", "#4AB0F7", "#8D72FE" };
        for (String color:colors
                ) {
            ColorsBean colorsBean = new ColorsBean(color,false);
            list.add(colorsBean);
        }

        return list;
    }

    /**
     * Creates new preset beans on every call. Caller entries are added as the same objects and
     * keep their own isSelected flags. Example: two caller colors give 1 + 2 + 6 + 7 = 16 entries,
     * with the caller's colors at positions 1 and 2. A null or empty list is simply left out.
     */
    public ArrayList<ColorsBean> getColorsList(ArrayList<ColorsBean> opdesignColor){

        ArrayList<ColorsBean> list = new ArrayList<>();
        list.add(addFirstBlack());
        if (opdesignColor!=null&&opdesignColor.size()>0){
            list.addAll(opdesignColor);
        }
        list.addAll(addSexBlackGray());
        list.addAll(addSevenIridescence());
        return list;
    }

    public static class ColorsBean{
        public String color;
        public boolean isSelected;
        public ColorsBean(String color,boolean isSelected){
            this.color = color;
            this.isSelected = isSelected;
        }
    }
}
