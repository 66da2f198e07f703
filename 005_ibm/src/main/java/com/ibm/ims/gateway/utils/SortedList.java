/*
 * Holds entities in a singly linked list kept in descending order of a long key, so the head
 * always has the largest key. Insert walks forward past every link whose key is larger and links
 * the new one in before the first key that is equal or smaller. Remove takes the head. For
 * example, inserting 5, 3 and then 4 gives 5, 4, 3.
 */
package com.ibm.ims.gateway.utils;

import com.ibm.ims.gateway.models.IGatewayEntity;

import javax.xml.bind.annotation.XmlTransient;

public class SortedList {

	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-TDA (C) Copyright Acme Corp. 2014, 2016. " +
			"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private Link first = null;

	public boolean isEmpty(){
		if (first == null){
			return true;
		}
		else
			return false;
	}

	public void insert (long key, IGatewayEntity sc){
		Link newLink = new Link(key, sc);

		Link previous = null;
		Link current = first;

		// The loop stops at the first link whose key is less than or equal to the new one, so a
		// new entry goes ahead of existing entries with the same key.
		while ((current != null) && (key < current.priority)){
			previous = current;
			current = current.next;
		}
		// A null previous means the loop never advanced, either because the list is empty or
		// because the new key is the largest, so the new link becomes the head.
		if (previous == null){
			first = newLink;
		}
		else{
			previous.next = newLink;
		}
		newLink.next = current;
	}

	/**
	 * Callers must check isEmpty first; on an empty list, first.next throws NullPointerException.
	 */
	public Link remove(){
		Link temp = first;
		first = first.next;
		return temp;
	}

	public void displayList(){
		System.out.print("List: ");
		Link current = first;
		while(current != null){
			current.displayLink();
			current = current.next;
		}
		System.out.println("");
	}

	/**
	 * A non-static inner class, so each Link holds a reference to its enclosing list.
	 */
	public class Link {
		public long priority;
		public IGatewayEntity serviceConnection;
		public Link next;

		public Link(long dd, IGatewayEntity sc){
			priority = dd;
			serviceConnection = sc;
		}

		public void displayLink(){
			System.out.print(priority + " " + serviceConnection.getEntityName() + " ");
		}
	}
}
