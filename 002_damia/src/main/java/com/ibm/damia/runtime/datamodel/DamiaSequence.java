package com.ibm.damia.runtime.datamodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in: a named sequence of items, the value every mashup operator and function works on.
 */
public class DamiaSequence implements Iterable<DamiaItem>, java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private List<DamiaItem> items = new ArrayList<DamiaItem>();

	public DamiaSequence(String name) {
		this.name = name;
	}

	public static DamiaSequence createEmptySequence(String name) {
		return new DamiaSequence(name);
	}

	public static DamiaSequence createSequence(DamiaAtomic value) {
		return createSequence(null, value);
	}

	public static DamiaSequence createSequence(String name, DamiaAtomic value) {
		DamiaSequence s = new DamiaSequence(name);
		s.addItem(new DamiaItem(value));
		return s;
	}

	public String getName() {
		return name;
	}

	public void addItem(DamiaItem item) {
		items.add(item);
	}

	public int numItems() {
		return items.size();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public boolean hasItems() {
		return !items.isEmpty();
	}

	public DamiaItem getItem(int i) {
		return items.get(i);
	}

	/** the item at i, or null past the end */
	public DamiaItem getItemSafe(int i) {
		return i < items.size() ? items.get(i) : null;
	}

	/**
	 * The sequence with every node replaced by its text as an untyped value
	 */
	public DamiaSequence atomize() {
		DamiaSequence s = new DamiaSequence(name);
		for (DamiaItem item : items) {
			s.addItem(item.isSimpleItem() ? item : new DamiaItem(new DamiaUntypedAtomic(item.getStringValue())));
		}
		return s;
	}

	public Iterator<DamiaItem> iterator() {
		return items.iterator();
	}
}
