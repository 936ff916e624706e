/*
 * Holds one list row as read by Gson: a "type" string that selects the adapter's view type, and a
 * "data" JSON array kept unparsed so each row type can read its own element shape.
 */
package com.melrovel.fu.activity.tag.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TagProductItemViewTypeModel implements Serializable {

		@SerializedName("type")
		private String type;
		@SerializedName("data")
		private JsonArray dataJsonArr;

		public TagProductItemViewTypeModel(String type, JsonArray dataJsonArr) {
				this.type = type;
				this.dataJsonArr = dataJsonArr;
		}

		/**
		 * Leaves both fields null.
		 */
		public TagProductItemViewTypeModel(){

		}

		public JsonArray getDataJsonArr() {
				return dataJsonArr;
		}

		public String getType() {
				return type;
		}

		public void setDataJsonArr(JsonArray dataJsonArr) {
				this.dataJsonArr = dataJsonArr;
		}

		public void setType(String type) {
				this.type = type;
		}

		@Override
		public String toString() {
				return "TagProductItemViewTypeModel{" +
					 "type='" + type + '\'' +
					 ", dataJsonArr=" + dataJsonArr +
					 '}';
		}
}
