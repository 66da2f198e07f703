package com.ibm.mashuphub.plugin.iice.model;

import com.venetica.vbr.client.ComplexProperty;
import com.venetica.vbr.client.Content;
import com.venetica.vbr.client.Property;
import com.venetica.vbr.client.RepoItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Collects the values of given {@link Property} or {@link Property} values 
 * contained in a given {@link Content} item.
 * 
 * It is not thread safe.
 * 
 */
public class ICIContentItemValuesCollector {

	/**
	 * Separator for nested property paths: "A/B/C" splits into ["A","B","C"]. StringTokenizer
	 * drops empty tokens, so "A//B" gives ["A","B"] and a leading or trailing "/" is ignored.
	 */
	private final static String SEPARATOR = "/";

	private Content content = null;
	private List<String> collectedPropertyNames;
	/*
	 * value of each property is stored as a list of values, since a property can be 
	 * contained multiple times in a single {@link RepoItem} (via a complex property)
	 */
	private Map<String, ValuesContainer> values = null;

	/**
	 * Constructs the collector using a particular {@link Content} item
	 * @param contentItem
	 */
	public ICIContentItemValuesCollector(Content contentItem) {
		this.content = contentItem;
		this.values = new HashMap<String, ValuesContainer>();
		this.collectedPropertyNames = new ArrayList<String>();
	}

	/**
	 * Returns the property values for all the collected properties
	 * @return List where each element of the list holds:
	 * <ul>
	 * 	<li>a single value (implements {@link Object}) for properties that contain a single value in the underlying content item</li>
	 * 	<li>a list of values ({@link Object Object[]}) for properties that contain multiple values in the underlying content item
	 * (note that array is represented as {@link Object Object[]}</li>
	 * 	<li><code>null</code> if the property was not found</li>
	 * </ul>
	 * Each element of this list corresponds to the property collected in the same order.
	 */
	public List<Object> getCollectedValues() {
		List<Object> result = new ArrayList<Object>();
		for (String propertyName : collectedPropertyNames) {
			result.add(getCollectedValue(propertyName));
		}
		return result;
	}

	/**
	 * Returns a collected value for a particular property name  
	 * 
	 * @param propertyName
	 * @return single value or an array {@link Object Object[]} with values. <code>null</code> if the property was not found
	 */
	public Object getCollectedValue(String propertyName) {
		// The name must have gone through collectValuesOfProperty first. Otherwise the map has no
		// entry and this throws NullPointerException.
		return getValues().get(propertyName).getCollectedValues();
	}

	/**
	 * Returns values for all collected properties as an array of {@link Object objects}
	 * 
	 * 
	 * @return array where each element holds:
	 * <ul>
	 * 	<li>a single value (implements {@link Object}) for properties that contain a single value in the underlying content item</li>
	 * 	<li>a list of values ({@link Object Object[]}) for properties that contain multiple values in the underlying content item
	 * (note that array is represented as {@link Object Object[]}</li>
	 * 	<li><code>null</code> if the property was not found</li>
	 * </ul>
	 * Each element corresponds to the property collected in the same order.
	 */
	public Object[] getCollectedValuesAsArray() {
		List<Object> result = getCollectedValues();
		Object[] array = new Object[result.size()];
		return result.toArray(array);
	}


	/**
	 * Collects values for a property with a given name
	 * @param propertyName
	 */
	public void collectValuesOfProperty(String propertyName) {

		// The name is recorded before any lookup, so getCollectedValues keeps one slot per call,
		// in call order, even when nothing is found. Collecting the same name twice gives two
		// slots that read the same map entry.
		collectedPropertyNames.add(propertyName);
		String[] propKey = splitPropertyNames(propertyName);
		if (propKey.length > 1) {
			// Only the first segment is looked up on the content item itself. The remaining
			// segments are walked from index 0 by the recursive call. The cast goes through
			// Object, so it is checked only at run time and throws ClassCastException if the
			// property is not complex.
			ComplexProperty cp = (ComplexProperty) (Object) getContent().getPropertyByName(propKey[0]);
			collectValuesFromComplexProperty(propKey, 0, cp, propertyName);
		}
		else { // propertyName is A REFERENCE to a simple property
			Property prop = getContent().getPropertyByName(propertyName);
			collectValuesFromSimpleProperty(propertyName, prop);
		}

	}

	/**
	 * Collects values from a {@link ComplexProperty} on the path specified by a given name 
	 * and stores them into the values
	 * 
	 * Note that if a property is returned multiple times (multiple values for the same ComplexProperty), we will
	 * store it into an array in {@link ICIContentItemValuesCollector#getCollectedValues()}
	 * 
	 * @param propertyKey list of property names that will be tested
	 * @param currentKeyIndex current index of the name in the propertyKey list that will be tested
	 * @param cp complex property to search at
	 * @param fullPropertyName {@link String} for the entire the full name of the property that will be 
	 * used as a key in values {@link Map}
	 * 
	 */
	protected void collectValuesFromComplexProperty(String[] propertyKey, int currentKeyIndex, ComplexProperty cp, String fullPropertyName) {
		if (cp == null) {
			getValues().put(fullPropertyName, NullValuesContainer.getInstance());
			return;
		}

		ComplexProperty[] sub = cp.getComplexValues();
		if (sub.length == 0) {
			if (!getValues().containsKey(fullPropertyName)) {
				getValues().put(fullPropertyName, NullValuesContainer.getInstance());
			}
			return;
		}

		// Callers only enter with at least two segments, and each recursion advances one index, so
		// currentKeyIndex+1 stays within the path until the last segment ends the walk.
		String nextPropertyKey = propertyKey[currentKeyIndex+1];
		// there may be multiple properties/complex properties of the same name
		for (int i = 0; i < sub.length; i++) {
			ComplexProperty child = sub[i]; 
			Property p = child.getPropertyByName(nextPropertyKey);
			// A complex match before the last segment descends one more level. Anything else, including
			// null when the child lacks the name, is stored as a simple value.
			if ((Object) p instanceof ComplexProperty && currentKeyIndex + 2 < propertyKey.length) { 
				collectValuesFromComplexProperty(propertyKey, currentKeyIndex+1, (ComplexProperty) (Object) p, fullPropertyName);
			}
			else {
				collectValuesFromSimpleProperty(fullPropertyName, p);
			}

		}			
	}

	/**
	 * Caches the values in this {@link ICIContentItemValuesCollector}
	 * 
	 * @param propertyName
	 * @param p
	 */
	protected void collectValuesFromSimpleProperty(String propertyName, Property p) {
		putValues(propertyName, p, getValuesFromSimpleProperty(p));
	}

	/**
	 * Stores values associated with a property (one or multiple values) within a {@link ICIContentItemValuesCollector} 
	 * values collection
	 * 
	 * @param propertyName name that will be used as a key in the values Hash Map
	 * @param property property that may be associated with the value
	 * @param values value, multivalued argument is expected as {@link Object Object[]}
	 */
	protected void putValues(String propertyName, Property property, Object values) {
		ValuesContainer container = null;
		// The null container is stored only when nothing is stored under the name yet. This means
		// isDateProperty is never reached with a null property.
		if (property == null) {
			if (!getValues().containsKey(propertyName)) {
				getValues().put(propertyName, NullValuesContainer.getInstance());
			}
			return;
		}

		container = getValues().get(propertyName); 
		if (container == null || container == NullValuesContainer.getInstance()) {
			// The first property stored under a name fixes the container type. Later values for
			// that name reuse it.
			container = isDateProperty(property)?new DateValuesContainer() : new ValuesContainer();
			getValues().put(propertyName, container);
		}
		container.addValues(values);		
	}

	/**
	 * Reads values from a given property
	 * @param prop {@link Property} to read the values from
	 * @return {@link Object} holding the value(s) of the property
	 * <ul>
	 * 	<li>value "null" if the <code>prop == null</code></li>
	 * 	<li>the single value if the <code>prop</code> holds a single value</li>
	 * 	<li>{@link Object Object[]}  if the <code>prop</code> holds multiple values</li>
	 * </ul>
	 */
	private Object getValuesFromSimpleProperty(Property prop) {
		if (prop == null) {
			return null;
		}

		Object value = null;
		String[] valuesArray = prop.getValues();
		// note multivalued and "is array" is a bit different, since we could create an array for a single value property -> 
		// this would require testing if it is multivalued
		boolean isMultivalued = valuesArray != null && valuesArray.length > 1;
		// A single-element array is not multivalued and is read through getValue instead.
		boolean isDate = isDateProperty(prop);

		if (isDate) {
			value = isMultivalued ? getAsDateValues(valuesArray) : getAsDateValue(prop.getValue());
		}
		else {
			value = isMultivalued ? valuesArray : prop.getValue();
		}

		return value;
	}


	/**
	 * Caches the values of the properties in this {@link ICIContentItemValuesCollector}
	 * @return map from the full property name to its values container
	 */
	protected Map<String, ValuesContainer> getValues() {
		return values;
	}


	/**
	 * Splits a property name into an array
	 * 				
	 * @param propertyName property name as {@link String}
	 * @return
	 */
	protected String[] splitPropertyNames(String propertyName) {

		StringTokenizer tokenizer = new StringTokenizer(propertyName, SEPARATOR);
		// countTokens sizes the array exactly. An empty or separator-only name gives length 0,
		// which the caller routes to the simple-property branch.
		String[] result = new String[tokenizer.countTokens()];
		for (int i = 0; tokenizer.hasMoreTokens(); i++) {
			result[i] = tokenizer.nextToken();
		}
		return result;
	}
	/**
	 * The wrapped content item
	 * @return
	 */
	protected RepoItem getContent() {
		return this.content;
	}

	/**
	 * Checks if IICE property is of type date/timestamp
	 * 
	 * @param prop IICE property
	 * 
	 * @return true, if it is date/timestamp property
	 */
	private boolean isDateProperty(Property prop)	{
		int iiceDataType = prop.getType();

		// Only these two type codes get Date conversion; every other type keeps its raw values.
		return iiceDataType == 6
		|| iiceDataType == 18;
	}

	/**
	 * Returns the IICE format values as a Java {@link Date} values
	 * 
	 * @param values
	 * @return IICE values as a Java {@link Date} values. Returns <code>null</code> if the values are <code>null</code>
	 */
	private Date[] getAsDateValues(String[] values) {
		if (values == null)
			return null;

		Date[] result = new Date[values.length];
		for (int i = 0; i < values.length; i++) {
			Date date = getAsDateValue(values[i]);
			result[i] = date;
		}
		return result;
	}

	/**
	 * Returns the IICE format value as a Java {@link Date} value
	 * 
	 * @param value
	 * @return IICE value as a Java {@link Date} value or null if the value is null or empty
	 */
	private  Date getAsDateValue(String value) {

		// Blank text yields null instead of a parse error. Other non-numeric text throws
		// NumberFormatException. For example, "1000" becomes one second after the epoch.
		if (isEmpty(value)) {
			return null;
		}  
		long millis = Long.parseLong(value);
		return new Date(millis);
	}

	/**
	 * 
	 * @param text
	 * @return true if the text is null or contains only whitespace
	 */
	public boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}



	/**
	 * This class holds a value or list of values that will be associated with a 
	 * single property
	 * 
	 * Its aim is to encapsulate logic of presenting value(s) as a single value or
	 * an array, so that if a property contains a single value, we represent it as a single value, 
	 * if multi-valued, that it is an array.
	 */
	private static class ValuesContainer {
		private List<Object> valuesList = new ArrayList<Object>();

		public ValuesContainer() {
		}

		public Object getCollectedValues() {
			int size = valuesList.size();

			// Zero values give null and one value is returned unwrapped. Two or more values give
			// an array, e.g. ["a","b"].
			if (size == 0) {
				return null;
			}

			if (size == 1) {
				return valuesList.get(0);
			}

			return createResultArray(valuesList);
		}

		/**
		 * Creates an array from the values collected in valuesList
		 * @param valuesList
		 * @return
		 */
		protected Object[] createResultArray(List<Object> valuesList) {
			// Every collected element must be a String or null, otherwise toArray throws
			// ArrayStoreException. Date containers override this.
			String[] result = new String[valuesList.size()];
			valuesList.toArray(result);
			return result;
		}

		public void addValues(Object values) {
			// A null value is stored as one null element, so an absent value still occupies a slot
			// in a multi-valued result.
			if (values != null && values.getClass().isArray()) {
				addValuesArray((Object[]) values);
			}
			else {
				addSingleValue(values); 
			}
		}

		private void addSingleValue(Object value) { 
			this.valuesList.add(value);
		}

		private void addValuesArray(Object[] array) {
			for (int i = 0; i < array.length; i++) {
				valuesList.add(array[i]);
			}
		}

	}
	/**
	 * Value container for properties that were wanted, but not found in the wrapped {@link Content} item
	 */
	private static class NullValuesContainer extends ValuesContainer {
		/**
		 * One shared instance is enough because it ignores addValues and never holds values.
		 */
		private static final NullValuesContainer INSTANCE = new NullValuesContainer();

		public static NullValuesContainer getInstance() {
			return INSTANCE;
		}

		private NullValuesContainer() {
			super();
		}


		@Override
		public void addValues(Object values) {
		}

		@Override
		public Object[] getCollectedValues() {
			// An absent property always reads as null, whatever was added.
			return null;  
		}
	}
	/**
	 * Container for date values. A difference from the {@link ValuesContainer} is
	 * that the result array is a {@link Date} array.
	 */
	private static class DateValuesContainer extends ValuesContainer {

		private DateValuesContainer() {
			super();
		}

		/**
		 * Creates an array from the values collected in valuesList
		 * @param valuesList
		 * @return
		 */
		@Override
		protected Object[] createResultArray(List<Object> valuesList) {
			// Every element must be a Date or null, otherwise toArray throws ArrayStoreException.
			Date[] result = new Date[valuesList.size()];
			valuesList.toArray(result);
			return result;
		}
	}
}
