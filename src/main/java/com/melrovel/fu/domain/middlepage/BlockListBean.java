/*
 * Serializable wrapper around a list of template models; toString prints the list through the
 * list's own toString, so a null list prints as null.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.model.template.TemplateModel;

import java.io.Serializable;
import java.util.List;

public class BlockListBean implements Serializable {
	private List<TemplateModel> block;

	public List<TemplateModel> getBlock() {
		return block;
	}

	public void setBlock(List<TemplateModel> block) {
		this.block = block;
	}

	@Override
	public String toString() {
		return "BlockListBean{" +
				"block=" + block +
				'}';
	}
}
