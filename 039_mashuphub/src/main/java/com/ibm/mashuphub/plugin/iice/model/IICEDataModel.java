/*
 * Holds a list of result items, each a map from property name to value, plus an optional array of
 * property names that gives one shared column order for all items, and a map from those names to
 * display labels. Items come in either as ready maps or as parallel name and value lists.
 * getItemsAsArrays reads every item in the order of the shared names, and getPropertyLabels maps
 * the same names to labels, so values and labels line up column by column. shrink trims the list,
 * and removeInvalidXMLCharsFromLabels rewrites the labels in place.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.ibm.mashuphub.plugin.iice.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * The model is not thread safe
 */

public class IICEDataModel {

	public static String invalidCharsForTags = null;

	private List<Item> items = null;
	/**
	 * A null array means there is no shared order. getItemsAsArrays and getPropertyLabels both
	 * size their output from this array's length.
	 */
	private String[] commonProperties = null;
	/**
	 * The caller's map is kept by reference, so removeInvalidXMLCharsFromLabels also changes the
	 * map the caller passed in.
	 */
	private Map<String, String> commonPropertyMapping = null;


	/**
	 * propertyNames must not be null, because the List overload of setCommonProperties calls
	 * size() on it.
	 */
	public IICEDataModel(List<String> propertyNames, Map<String, String> propertyMapping) {
		super();
		setCommonProperties(propertyNames);
		setItems(new ArrayList<Item>());
		commonPropertyMapping = propertyMapping;
	}


	/**
	 * Keeps the given array itself. Passing null makes isUsingSamePropertiesInAllItems return
	 * false.
	 */
	public void setCommonProperties(String[] names) {
		commonProperties = names;
	}

	/**
	 * Copies the names into a new array, so later changes to the list do not change the column
	 * order.
	 */
	public void setCommonProperties(List<String> names) {
		commonProperties = new String[names.size()];
		names.toArray(commonProperties);
	}

	/**
	 * 
	 * @return true if common property names are set for all items
	 */
	public boolean isUsingSamePropertiesInAllItems() {
		return commonProperties != null;
	}


	public void addItem(Item item) {
		this.items.add(item);
	}

	public List<Item> getItems() {
		return this.items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}


	public void addItem(Map<String, Object> properties) {
		Item item = new Item(properties);
		getItems().add(item);
	}

	/**
	 * Names and values are paired by index. values needs at least as many entries as names, or
	 * get(i) throws IndexOutOfBoundsException, and any extra values are ignored.
	 */
	public void addItem(String [] names, List<Object> values) {
		Item item = new Item(names, values);
		getItems().add(item);
	}


	public int size() {
		return items.size();
	}

	/**
	 * Removes all the items that are over the given "limit"
	 * @param maxNumber
	 */
	public void shrink(int maxNumber) {
		// When there are 7 items and maxNumber is 5, items 0 to 4 are kept. If size is at or below
		// the limit, nothing changes.
		if (size() > maxNumber) {
			// The sublist is copied into a new ArrayList, so the model does not keep a view that
			// is backed by the old list.
			setItems(new ArrayList<Item>(getItems().subList(0, maxNumber)));
		}
	}

	public List<Object[]> getItemsAsArrays() {

		List<Object[]> result = new ArrayList<Object[]>(size());

		for (Iterator<Item> iterator = getItems().iterator(); iterator.hasNext();) {
			Item item = iterator.next();
			// Each array has one slot per shared name, so commonProperties must be set here. A
			// name the item lacks yields null in its slot.
			result.add(item.getValuesAsArray(commonProperties));
		}
		return result;
	}

	/**
	 * Returns the names of the common properties that are used in this model
	 * @return <code>null</code> if the property names are not constant across
	 * all the items
	 */
	public String[] getPropertyNames() {
		return commonProperties;
	}

	public String[] getPropertyLabels() {
		String[] labels = new String[commonProperties.length];
		for (int i = 0; i < commonProperties.length; i++) {
			// A name with no entry in the mapping gives a null label.
			labels[i] = commonPropertyMapping.get(commonProperties[i]);
		}

		return labels;
	}

	/******* INNER CLASS Item ****************/

	public static class Item {

		private Map<String, Object> properties = null;

		public Item(Map<String, Object> properties) {
			super();
			setProperties(properties);
		}

		public Item(String [] names, List<Object> values) {
			super();
			setProperties(names, values);
		}

		/**
		 * If a name appears twice, the later index wins, because put overwrites. For example,
		 * names {"a","a"} with values {1,2} store a=2.
		 */
		private void setProperties(String [] names, List<Object> values) {
			HashMap<String, Object> result = new HashMap<String, Object>();
			for (int i = 0; i < names.length; i++) {
				result.put(names[i], values.get(i));
			}
			setProperties(result);
		}

		private void setProperties(Map<String, Object> properties) {
			this.properties = properties;
		}

		public Object getProperty(String name) {
			// null if the item has no such property
			return properties.get(name);
		}

		/**
		 * For propertiesInOrder {"a","b"} and an item holding only b=5, the result is {null, 5}.
		 */
		public Object [] getValuesAsArray(String [] propertiesInOrder) {
			Object [] result = new Object[propertiesInOrder.length];

			for (int i = 0; i < propertiesInOrder.length; i++) {
				result[i] = getProperty(propertiesInOrder[i]);
			}
			return result;
		}



	}
	
	public void removeInvalidXMLCharsFromLabels(String invalidChars){
		// Only the values are replaced and the keys stay the same, so each label is rewritten
		// under its existing key.
		for(String key : commonPropertyMapping.keySet()){
			String value = Util.stripNonValidXMLCharactersFromTag(commonPropertyMapping.get(key), invalidChars);
			commonPropertyMapping.put(key, value);
		}
	}

}
