/*
 * Callbacks for deleting a coffee item model, either together with its list position or by item
 * alone, and for restoring one.
 */
package com.melrovel.coffee.interfaces;

import com.melrovel.coffee.model.CustomManageCoffeeRespBean;

/**
 * @Description:删除形象时
 */
public interface ManageCoffeeDelListener {

    void onDeleteItemAt(CustomManageCoffeeRespBean.CoffeeItemModelBean coffeeItemModelBean, int position);

    void onDeleteItem(CustomManageCoffeeRespBean.CoffeeItemModelBean coffeeItemModelBean);

    void onRestoreItem(CustomManageCoffeeRespBean.CoffeeItemModelBean coffeeItemModelBean);
}
