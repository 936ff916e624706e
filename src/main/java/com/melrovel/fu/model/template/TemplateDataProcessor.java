/*
 * Reworks the home-page template list off the main thread and hands the result back on it. Each
 * public method copies the caller's list on the main thread, runs a private pass on the io
 * scheduler, and emits the changed copy. The copy holds the same TemplateModel objects and data
 * arrays as the caller's list, so each pass changes them in place. One pass repacks the items of
 * consecutive type-14 templates two per template. The other strips a filter flag from type-14
 * items.
 */
package com.melrovel.fu.model.template;

import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 处理首页数据
 */
public class TemplateDataProcessor {

    /**
     * 在主线程复制列表，在后台线程重新分配14类型模板的数据，结果回到主线程
     */
    public static Observable<List<TemplateModel>> processAsync(List<TemplateModel> list) {
        // just(1) is only a trigger. subscribeOn mainThread makes the copy below run on the main
        // thread, so the io step works only on the copy and never on the caller's list object.
        return Observable.just(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(integer -> {
                    List<TemplateModel> tempList = new ArrayList<>(list.size());
                    tempList.addAll(list);
                    return tempList;
                })
                .observeOn(Schedulers.io())
                .map(commendGoodsList -> deleteBlockIn14(commendGoodsList))
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 处理14类型的模板：把连续的14类型模板的数据重新按每个模板两条分配，没有数据的模板删除
     */
    private static List<TemplateModel> deleteBlockIn14(List<TemplateModel> list) {
        // -1 means no run is open yet, so the first model always starts a new run.
        int indexType = -1;
        int size = list.size();
        // Holds ordered runs of equal templateType. For example, types [1,14,14,3] become (1,[a]),
        // (14,[b,c]), (3,[d]), and the list is later rebuilt from these runs in order.
        ArrayList<Pair<Integer, ArrayList<TemplateModel>>>
                condition = new ArrayList<>();
        ArrayList<TemplateModel> contentList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TemplateModel model = list.get(i);
            if (indexType != model.templateType) {//按连续相同的模板类型分组
                // Closes the previous run. Once indexType is set the run is never empty, because
                // every model is added right after.
                if (indexType != -1 && contentList.size() > 0) {
                    condition.add(new Pair<Integer, ArrayList<TemplateModel>>(indexType,
                            contentList));
                }
                indexType = model.templateType;

                contentList = new ArrayList<>();
            }

            contentList.add(model);

        }
        // Flushes the last run, which the loop leaves open. An empty input adds nothing, and the
        // list comes back empty.
        if (indexType != -1 && contentList.size() > 0) {
            condition.add(new Pair<Integer, ArrayList<TemplateModel>>(indexType, contentList));
        }
        //重新安置module，解决显示问题。
        for (Pair<Integer, ArrayList<TemplateModel>> pair : condition) {
            // pair.first is a boxed Integer; comparing it with the int 14 unboxes it, so the test
            // is numeric.
            if (pair.first == 14) {
                ArrayList<TemplateModel> middle = pair.second;
                // Pools every item of every template in the run, in order, so the items can be
                // dealt out again across the run's templates.
                JsonArray tempArray = new JsonArray();

                for (TemplateModel m : middle) {
                    tempArray.addAll(m.data);
                }
                int length = middle.size();

                // Template number index gets pool items index*2 and index*2+1. Example: three
                // templates holding 3, 0 and 2 items pool 5 items; template 0 gets items 0 and 1,
                // template 1 gets 2 and 3, and template 2 gets item 4 only.
                for (int index = 0; index < length; index++) {

                    // tempArray holds its own references to the elements, so the set and add calls
                    // below do not change the pool being read.
                    if (index * 2 < tempArray.size()) {
                        //已有第0个元素就替换，否则追加
                        if (middle.get(index).data.size() > 0) {
                            middle.get(index).data.set(0, tempArray.get(index * 2));
                        } else {
                            middle.get(index).data.add(tempArray.get(index * 2));
                        }
                        if (index * 2 + 1 < tempArray.size()) {
                            //已有第1个元素就替换，否则追加
                            if (middle.get(index).data.size() > 1) {
                                middle.get(index).data.set(1, tempArray.get(index * 2 + 1));
                            } else {
                                middle.get(index).data.add(tempArray.get(index * 2 + 1));
                            }
                            // Trims anything past the second item, so the template ends with
                            // exactly two.
                            while (middle.get(index).data.size() > 2) {
                                middle.get(index).data.remove(2);
                            }
                        } else {
                            //没有第二条数据时，移除第1个及之后的多余元素
                            while (middle.get(index).data.size() > 1) {
                                middle.get(index).data.remove(1);
                            }
                        }
                    } else {//需要删除元素
                        // A template with no pool item left is dropped from the run. For example,
                        // 4 items over 3 templates removes the third template.
                        middle.remove(index);
                        index--;//index发生偏移。需要重新矫正
                        length -= 1;//长度发生偏移，也需要重新矫正
                    }
                }

            }
        }
        // Rebuilds the copied list in run order. Removed type-14 templates disappear, and every
        // other run keeps its position.
        list.clear();
        for (Pair<Integer, ArrayList<TemplateModel>> pair : condition) {
            list.addAll(pair.second);
        }

        return list;
    }

    /**
     * 异步移除14类型模板数据中的supportRecommendFilter字段
     */
    public static Observable<List<TemplateModel>> deleteFilterAsync(List<TemplateModel> list) {
        // Uses the same thread hops as processAsync: copy on the main thread, strip on io, deliver
        // on the main thread.
        return Observable.just(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(integer -> {
                    List<TemplateModel> tempList = new ArrayList<>(list.size());
                    tempList.addAll(list);
                    return tempList;
                })
                .observeOn(Schedulers.io())
                .map(templateModels -> deleteFilterIn14(templateModels))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes the supportRecommendFilter key from each JSON object item of a type-14 template. An
     * item later parsed into TemplateDoubleRowsForFeedModel would then leave that field null, so
     * isSupportRecommendFilter would give false.
     */
    private static List<TemplateModel> deleteFilterIn14(List<TemplateModel> list) {
        for (TemplateModel model : list) {
            if (model.templateType == TemplateModel.TEMPLATE_DOUBLE_ROWS_FOR_FEED) {
                JsonArray data = model.data;
                if (data != null && data.size() > 0) {
                    for (JsonElement item : model.data) {
                        // Skips non-object elements such as primitives or nested arrays.
                        if (item.isJsonObject()) {
                            JsonObject m = item.getAsJsonObject();
                            if (m.has("supportRecommendFilter")) {
                                m.remove("supportRecommendFilter");
                            }
                        }
                    }
                }
            }
        }
        return list;
    }
}
