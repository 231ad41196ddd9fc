/*
 * Data access contract for list adapters: replace, append, read, clear and look up items.
 */
package com.rich.arrange.widget;

import java.util.List;

public interface  IAdapter<T> {

	public void setListData(List<T> data);

	public void addListData(List<T> data);
	
	public List<T> getListData();

	public void clearData();

	public T getData(int position);

	public T getItemById(Long id);
}
