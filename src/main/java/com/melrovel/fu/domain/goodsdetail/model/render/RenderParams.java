/*
 * Collects render request settings: model id and category, an output size that defaults to 800 by
 * 600, focal distance 1.0, and the models and specs to render. The private flags start off, the
 * background color starts at 0 and the output image count starts at 8.
 */
package com.melrovel.fu.domain.goodsdetail.model.render;

import java.util.List;

public class RenderParams {

    public String modelId;
    public String modelCategoryId;
    public long width = 800, height = 600;
    private int camera_focus = 0;
    private boolean isOutPutTransparentPNG = false;
    public double FocalDistance = 1.0;

    public List<RenderModel> models;
    public List<RenderSpec> specs;

    private long backgroundcolor = 0;

    private boolean hastopbottomview = false;
    private boolean showLarge = false;
    private int outputImageNo = 8;

    private boolean highQuality = false;

    private boolean loadMask = false;
}
