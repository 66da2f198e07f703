/*
 * Combines several collection plugins into one by routing each operation to a child plugin and
 * rewriting entry ids as "requestName-childId". The constructor and addPlugin call update, which
 * rebuilds lookup tables from each child's meta info: categories, search types and request names.
 * create picks a child by category and prefixes the ids that child creates. delete, download,
 * findById and update split the incoming id to pick the child and hand it only the bare id. find
 * queries the children matching the search type in list order, shifting their reported positions
 * so that together they form one sequence.
 */
package com.ibm.mashuphub.atom;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.abdera.model.Entry;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UnionCollectionPlugin implements CollectionPlugin {
	private static final Log log = LogFactory.getLog(UnionCollectionPlugin.class);

static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
	
	/**
	 * Children in registration order. This order decides which child wins a shared category and
	 * the order in which find queries them. The list is a copy, so addPlugin never changes the
	 * caller's list.
	 */
	private List<CollectionPlugin> plugins;
	
	/**
	 * These lookup tables are derived from plugins and rebuilt as a whole by update() whenever
	 * plugins changes, so they must not be edited separately.
	 */
	private transient String[] searchTypes = null;
	private transient Map<String, CollectionPlugin> category2plugin = null;
	private transient Map<String, CollectionPlugin> requestName2plugin = null;
	private transient Map<String, List<CollectionPlugin>> searchType2plugins = null;
	private transient String[] categoriers = null;
	private String title;
	private String requestName;

	/**
	 * Builds the tables at once, so every routing method works right after construction.
	 */
	public UnionCollectionPlugin(List<CollectionPlugin> plugins, String requestName, String title) {
		this.plugins = new ArrayList<CollectionPlugin>(plugins);
		this.requestName = requestName;
		this.title = title;
		update();
	}
	
	/**
	 * New plugins go after the existing ones, so a new child loses any category already claimed
	 * and is queried last by find.
	 */
	public void addPlugin(CollectionPlugin... collectionPlugin) {
		plugins.addAll(Arrays.asList(collectionPlugin));
		update();
	}

	private void update() {
		if (log.isDebugEnabled()) log.debug("Update internal structures of collection union");
		// Update internal structures
		LinkedHashSet<String> searchTypes = new LinkedHashSet<String>();
		// Insertion-ordered maps and the set keep the children's order, which getMetaInfo exposes
		// and find follows.
		category2plugin = new LinkedHashMap<String, CollectionPlugin>();
		requestName2plugin = new LinkedHashMap<String, CollectionPlugin>();
		searchType2plugins = new LinkedHashMap<String, List<CollectionPlugin>>();
		for (CollectionPlugin plugin : plugins) {
			CollectionMetaInfo metaInfo = plugin.getMetaInfo();
			// The first child to declare a category keeps it; a later child declaring the same
			// category is never chosen by create.
			for (String category : metaInfo.getCategories())
				if (!category2plugin.containsKey(category))
					category2plugin.put(category, plugin);
			// Every child declaring a search type is listed for it in plugin order, while the set
			// records each type once.
			for (String searchType : metaInfo.getSearchTypes()) {
				searchTypes.add(searchType);
				if (!searchType2plugins.containsKey(searchType))
					searchType2plugins.put(searchType, new ArrayList<CollectionPlugin>());
				List<CollectionPlugin> list = searchType2plugins.get(searchType);
				list.add(plugin);
			}
			// Unlike categories, a later child with the same request name replaces an earlier one
			// here.
			requestName2plugin.put(metaInfo.getRequestName(), plugin);
		}
		// These arrays are returned by getMetaInfo; categories appear in order of first
		// declaration.
		this.searchTypes = searchTypes.toArray(new String[searchTypes.size()]);
		categoriers = category2plugin.keySet().toArray(new String[category2plugin.size()]);
		if (log.isDebugEnabled()) {
			log.debug("Search types: " + Arrays.asList(this.searchTypes));
			log.debug("Categories: " + Arrays.asList(categoriers));
			log.debug("req. name   -> plugin:  " + requestName2plugin);
			log.debug("search type -> plugins: " + searchType2plugins);
			log.debug("category    -> plugins: " + category2plugin);
		}
	}

	/**
	 * The chosen child works through a prefixing context, so the ids it creates come out as
	 * "requestName-id" and childId can later route them back.
	 */
	public void create(CreateContext context) throws CollectionPluginException {
		CollectionPlugin cp = resolveCollectionPluginByCategory(context.getCategory());
		String requestName = cp.getMetaInfo().getRequestName();
		cp.create(new WrappedCreateContext(context) {
			@Override
			public Entry createNewEntry(String id, boolean editable) {
				return wrapped.createNewEntry(id(requestName, id), editable);
			}
			@Override
			public String createAttachmentURL(String id, String attachmentId) {
				return wrapped.createAttachmentURL(id(requestName, id), attachmentId);
			}
		});
	}

	/**
	 * An outer id "docs-42" is split into request name "docs", which picks the child, and child id
	 * "42", which is all the child sees from getId.
	 */
	public void delete(DeleteContext context) throws CollectionPluginException {
		final String id = context.getId();
		final ChildId childId = childId(id);
		CollectionPlugin cp = resolveCollectionPlugin(childId.requestName);
		cp.delete(new WrappedDeleteContext(context) {
			@Override
			public String getId() {
				return childId.id;
			}
		});
	}

	/**
	 * Routed like delete: the prefix picks the child, which sees only the bare id.
	 */
	public void download(DownloadContext context) throws IOException, CollectionPluginException {
		final String id = context.getId();
		final ChildId childId = childId(id);
		CollectionPlugin cp = resolveCollectionPlugin(childId.requestName);
		cp.download(new WrappedDownloadContext(context) {
			@Override
			public String getId() {
				return childId.id;
			}
		});
	}

	/**
	 * shift counts the positions already taken by earlier children, so each child's indices follow
	 * on from those before it.
	 */
	public void find(FindContext context) throws CollectionPluginException {
		String searchType = context.getSearchType();
		List<CollectionPlugin> plugins = resolveCollectionPluginsBySearchType(searchType);
		// No child offers this search type, so nothing is reported.
		if (plugins.size() == 0) return;
		
		final int from = context.getSelectFrom();
		final int to = context.getSelectTo();
		
		int scroll = context.getScrollTo();

		String sorting = context.getSorting();
		int shift = 0;
		// With a sorting, each child is asked for its whole range up to the unshifted scroll
		// position instead of a shifted window.
		if (sorting != null) {
			for (final CollectionPlugin cp : plugins) {
				final String requestName = cp.getMetaInfo().getRequestName();
				final int selectFrom = 0;
				final int selectTo = Integer.MAX_VALUE;
				final int scrollTo = scroll;
				// A non-positive scroll position stops the loop before any child is queried.
				if (scrollTo <= 0) break;
				class UnionFindContext extends WrappedFindContext {				
					final int shift;
					/**
					 * Highest index the child reported, or -1 if it reported none.
					 */
					int present = -1;
					public UnionFindContext(FindContext context, int shift) {
						super(context);
						this.shift = shift;
					}
					@Override
					public Entry createFoundEntry(String id, String category, boolean editable) {
						return wrapped.createFoundEntry(id(requestName, id), category, editable);
					}
					@Override
					public int getScrollTo() {
						return scrollTo;
					}
					@Override
					public int getSelectFrom() {
						return selectFrom;
					}
					@Override
					public int getSelectTo() {
						return selectTo;
					}
					/**
					 * Positions used so far. A child that reports indices 0 to 7 from shift 0
					 * gives 8; a child that reports nothing leaves shift unchanged.
					 */
					public int getShift() {
						return shift + present + 1;
					}
					@Override
					public void reportPresentEntry(int index) {
						present = Math.max(index, present);
						wrapped.reportPresentEntry(shift + index);
					}
					@Override
					public String createAttachmentURL(String id, String attachmentId) {
						return wrapped.createAttachmentURL(id(requestName, id), attachmentId);
					}
				};
				UnionFindContext wrappedContext = new UnionFindContext(context, shift);
				cp.find(wrappedContext);
				shift = wrappedContext.getShift();
			}			
		} else {
			for (final CollectionPlugin cp : plugins) {
				final String requestName = cp.getMetaInfo().getRequestName();
				// Moves the window into the child's own numbering. For example, with from 5, to 15
				// and scroll 20, suppose the first child reports 0 to 7, so shift becomes 8. The
				// second child then gets from 0, to 7 and scroll 12, and its index 3 is reported
				// as 11.
				final int selectFrom = Math.max(0, from - shift);
				final int selectTo = Math.max(0, to - shift);
				final int scrollTo = scroll - shift;
				// Stops once earlier children have filled every position up to the scroll
				// position.
				if (scrollTo <= 0) break;
				class SegmentFindContext extends WrappedFindContext {
					final int shift;
					int present = -1;
					public SegmentFindContext(FindContext context, int shift) {
						super(context);
						this.shift = shift;
					}
					@Override
					public Entry createFoundEntry(String id, String category, boolean editable) {
						return wrapped.createFoundEntry(id(requestName, id), category, editable);
					}
					@Override
					public int getScrollTo() {
						return scrollTo;
					}
					@Override
					public int getSelectFrom() {
						return selectFrom;
					}
					@Override
					public int getSelectTo() {
						return selectTo;
					}
					public int getShift() {
						return shift + present + 1;
					}
					@Override
					public void reportPresentEntry(int index) {
						present = Math.max(index, present);
						wrapped.reportPresentEntry(shift + index);
					}
					@Override
					public String createAttachmentURL(String id, String attachmentId) {
						return wrapped.createAttachmentURL(id(requestName, id), attachmentId);
					}
				};
				SegmentFindContext wrappedContext = new SegmentFindContext(context, shift);
				cp.find(wrappedContext);
				shift = wrappedContext.getShift();
			}
		}
	}

	/**
	 * Routed like delete.
	 */
	public void findById(FindByIdContext context) throws CollectionPluginException {
		final String id = context.getId();
		final ChildId childId = childId(id);
		CollectionPlugin cp = resolveCollectionPlugin(childId.requestName);
		cp.findById(new WrappedFindByIdContext(context){
			@Override
			public String getId() {
				return childId.id;
			}
		});
	}

	/**
	 * A new view is built on each call, but its methods read the fields when they run, so a view
	 * taken earlier still shows plugins added later. The arrays it returns are the internal ones,
	 * and the union offers no sortings.
	 */
	public CollectionMetaInfo getMetaInfo() {
		final CollectionMetaInfo cmi = new CollectionMetaInfo() {
			public String[] getCategories() {
				return categoriers;
			}
			public String[] getSearchTypes() {
				return searchTypes;
			}
			public String getTitle() {
				return title;
			}
			public String getRequestName() {
				return requestName;
			}
			public String[] getSortings() {
				return new String[0];
			}
		};
		return cmi;
	}

	/**
	 * Routed like delete.
	 */
	public void update(UpdateContext context) throws CollectionPluginException {
		final String id = context.getId();
		final ChildId childId = childId(id);
		CollectionPlugin cp = resolveCollectionPlugin(childId.requestName);
		cp.update(new WrappedUpdateContext(context) {
			@Override
			public String getId() {
				return childId.id;
			}
		});
	}

	/**
	 * Returns null for a request name that no child uses.
	 */
	protected CollectionPlugin resolveCollectionPlugin(String requestName) {
		return requestName2plugin.get(requestName);
	}
	
	/**
	 * Returns null when no child declared the category.
	 */
	protected CollectionPlugin resolveCollectionPluginByCategory(String category) {
		return category2plugin.get(category);
	}
	
	/**
	 * A null search type means all children and returns the internal list itself; an unknown type
	 * gives an empty, unmodifiable list.
	 */
	protected List<CollectionPlugin> resolveCollectionPluginsBySearchType(String searchType) {
		if (searchType == null) return plugins;
		List<CollectionPlugin> l = searchType2plugins.get(searchType);
		if (l == null) l = Collections.emptyList();
		return l;
	}
	
	protected static class ChildId {
		public String id;
		public String requestName;
	}
	
	/**
	 * Splits on every hyphen, so neither part may contain "-" and "a-b-c" fails. split drops
	 * trailing empty parts, so "docs-" yields one part and fails, while "-42" passes with an empty
	 * request name.
	 */
	protected static ChildId childId(String id) {
		String[] split = id.split("-");
		if (split.length != 2) throw new IllegalArgumentException("Wrong id format, should be reqname-childid");
		ChildId childId = new ChildId();
		childId.id = split[1];
		childId.requestName = split[0];
		return childId;
	}

	/**
	 * Inverse of childId for parts that contain no hyphen.
	 */
	protected static String id(String requestName, String childId) {
		return requestName + "-" + childId;
	}
}
