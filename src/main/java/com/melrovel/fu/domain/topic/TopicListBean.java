/*
 * One page of topics, together with its page index, page size and page count.
 */
package com.melrovel.fu.domain.topic;

import java.util.List;

public class TopicListBean {

	public int pageIndex;
	public int pageSize;
	public int pageCount;
	public List<TopicBean> topicList;
}
