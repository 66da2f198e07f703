package com.ibm.mmms.models.objects;

import java.io.Serializable;

/**
 * The number of hits of one value of a metric, with its weight (percentage of all hits)
 */
public class WeightedBundleObj implements ModelObj, Serializable {

	static final long serialVersionUID = 1L;

	private String element;
	private String metric;
	private int hits;
	private int weight;

	public WeightedBundleObj(String element, String metric, int hits, int weight) {
		this.element = element;
		this.metric = metric;
		this.hits = hits;
		this.weight = weight;
	}

	public String getIdentityKey() {
		return "wb_" + element + "_" + metric;
	}
}
