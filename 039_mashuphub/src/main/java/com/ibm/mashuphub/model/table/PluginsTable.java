/*
 * Plugin registry rows, read and written through HubTable's fetch, insert, update and delete
 * helpers, and looked up by plugin id, name or dir. insertPlugin and updatePlugin share one
 * preparation sequence. Each copies the caller's map, rejects any category outside a fixed set,
 * fills blank icon paths with placeholder strings, and stamps the current timestamp before
 * writing. The smaller updates either write only the timestamp or read the whole row back, change
 * the state column and write the row again. The two class-name getters build a dotted name from
 * the dir and editor or generator columns of the row fetched by id.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.EmptySQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** <pre>
 * Deals with the Plugin data
 * </pre>
 */
public class PluginsTable extends HubTable
{
    protected static final String TABLE_NAME = "plugins";
    
    //Columns:
    public static final String PLUGINID_COLUMN = "pluginid";
    public static final String NAME_COLUMN = "name";
    public static final String DIR_COLUMN = "dir";
    public static final String EDITOR_COLUMN = "editor";
    public static final String GENERATOR_COLUMN = "generator";
    public static final String COLLECTION_COLUMN = "collection";
    public static final String COLLECTIONNAME_COLUMN = "collectionname";
    public static final String OBJECTTYPE_COLUMN = "objectType";
    public static final String DESCRIPTION_COLUMN = "description";
    public static final String ICON16PATH_COLUMN = "icon16path";
    public static final String ICON32PATH_COLUMN = "icon32path";
    public static final String ICON64PATH_COLUMN = "icon64path";
    public static final String CREATORID_COLUMN = "creatorid";
    public static final String CATEGORY_COLUMN = "category";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String VERSION_COLUMN = "version";
    public static final String CLASSNAME_COLUMN = "classname";
    public static final String MANIFESTVERSION_COLUMN = "manifestVersion";
    public static final String ISSYSPLUGIN_COLUMN = "issysplugin";
    public static final String PLUGINSTATE_COLUMN = "pluginstate";
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    

	/**
	 * Expects the id to match a plugin row. The result is dir + "." + generator, so dir
	 * "plugins.chart" and generator "ChartGenerator" give "plugins.chart.ChartGenerator".
	 */
	public String getGeneratorClassNameById (String id)
	{
		Map<String, String> row = getPluginById (id);
		return row.get (DIR_COLUMN) + "." + row.get (GENERATOR_COLUMN);
	}
	
	public String getEditorClassNameById (String id)
	{
		Map<String, String> row = getPluginById (id);
		return row.get (DIR_COLUMN) + "." + row.get (EDITOR_COLUMN);
	}
	
	/**
	 * Null and empty categories fail first. Any other value must equal one of nine lowercase
	 * literals exactly, since equals is case-sensitive, so "Widget" is rejected. Both failures
	 * raise HubException with code 13 and the plugin name in the message.
	 */
	private void validatePluginCategory( String category, String pluginName ) throws HubException
	{
		if (category == null || category.length()==0)
		{
			throw new HubException("Plug-in {" + pluginName + "} has bad or missing category.", 13);
		}
		
		if  (category != null && 
				(   
						category.equals("departmental")

						|| category.equals("enterprise")

						|| category.equals("mashup")
						|| category.equals("widget")
						|| category.equals("page")
						
						|| category.equals("service")
						
						|| category.equals("space")
						
						||category.equals("widgettemplatepackage")
						||category.equals("collection")
				))
			return;	
		else
		{
			throw new HubException (
					"Plug-in {"	+ pluginName + "} has bad or missing category.", 13);
		}
	}
	
	public void insertPlugin( Map<String, String> data ) throws HubException
	{
		if( data == null ) return;
		// A plugin whose name is already stored is left unchanged and no error is raised. This
		// check runs before category validation, so a duplicate with a bad category is silently
		// skipped rather than rejected.
		if( getPluginByName( data.get( NAME_COLUMN ) ) != null ) return;	// plugin already exists.

		// Edits go to a copy, so the caller's map is not changed by the placeholder icons or the
		// timestamp.
		Map<String, String> values = new HashMap<String, String>();
		values.putAll( data );
		
		String category = data.get( CATEGORY_COLUMN );
		validatePluginCategory(category,data.get(NAME_COLUMN));
		
		String icon16path = data.get(ICON16PATH_COLUMN);
		// Null or empty icon paths are replaced with fixed placeholder strings, so the stored icon
		// columns are never empty.
		if( icon16path == null || icon16path.length() == 0 ) {
			icon16path = "non_null_icon16path";
			values.put(ICON16PATH_COLUMN,icon16path);
		}
		
        String icon32path = data.get(ICON32PATH_COLUMN);
        if( icon32path == null || icon32path.length() == 0 ) {
            icon32path = "non_null_icon32path";
            values.put(ICON32PATH_COLUMN,icon32path);
        }
        
        String icon64path = data.get(ICON64PATH_COLUMN);
        if( icon64path == null || icon64path.length() == 0 ) {
            icon64path = "non_null_icon64path";
            values.put(ICON64PATH_COLUMN,icon64path);
        }
		
		String timestamp = getTimestamp();
		// Any timestamp supplied in data is overwritten with the current one.
		values.put( TIMESTAMP_COLUMN, timestamp );
		insert( values );
	}

	public void updatePlugin( String pluginId, Map<String, String> data ) throws HubException
	{
		if( pluginId == null || data == null ) return;

		Map<String, String> values = new HashMap<String, String>();
		values.putAll( data );
		
		String category = data.get( CATEGORY_COLUMN );
		// The category is validated here too, so an update map without a valid category throws
		// even if only other columns are meant to change.
		validatePluginCategory(category,data.get(NAME_COLUMN));
        
		String icon16path = data.get(ICON16PATH_COLUMN);
		if( icon16path == null || icon16path.length() == 0 ) {
			icon16path = "non_null_icon16path";
			values.put(ICON16PATH_COLUMN, icon16path);
		}
		
        String icon32path = data.get(ICON32PATH_COLUMN);
        if( icon32path == null || icon32path.length() == 0 ) {
            icon32path = "non_null_icon32path";
            values.put(ICON32PATH_COLUMN, icon32path);
        }
        
        String icon64path = data.get(ICON64PATH_COLUMN);
        if( icon64path == null || icon64path.length() == 0 ) {
            icon64path = "non_null_icon64path";
            values.put(ICON64PATH_COLUMN,icon64path);
        }

		String timestamp = getTimestamp();
		values.put( TIMESTAMP_COLUMN, timestamp );
		// The key column is dropped from the written values so the row keeps its id. The row is
		// chosen only by the pluginId argument.
		values.remove( PLUGINID_COLUMN );
		
		SQL where = new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginId );
		update( values, where );
	}

	public void updateTimestamp( String pluginId ) throws HubException
	{
		if( pluginId == null ) return;
		
		// Only the timestamp column is written. All other columns are left as stored.
		Map<String, String> values = new HashMap<String, String>();
		String timestamp = getTimestamp();
		values.put( TIMESTAMP_COLUMN, timestamp );
		
		SQL where = new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginId );
		update( values, where );
	}
	
	public void updatePluginState( String pluginId, boolean enable ) throws HubException
	{
		if( pluginId == null ) return;
		
		// The whole current row is read and written back, so every column is rewritten with its
		// stored value apart from the state. An unknown id leaves the table unchanged.
		Map<String, String> values = getPluginById( pluginId );
		if (values != null && values.size() >0)
		{
			String curState =values.get(PLUGINSTATE_COLUMN);
			// false stores "0" and true stores "1".
			if( enable == false )
				curState="0";
			else
				curState = "1";
			values.put (PLUGINSTATE_COLUMN, curState);
			SQL where = new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginId );
			update( values, where );
		}
	}
	public Map<String,String> getPluginByName( String name )
	{
		return fetchRow( new StringParamSQL( NAME_COLUMN + " = ?", name ) );
	}

	public Map<String, String> getPluginByDir( String dirname )
	{
		return fetchRow( new StringParamSQL( DIR_COLUMN + " = ?", dirname ) );
	}

	/**
	 * Both overloads match on the pluginid column through IntParamSQL. One takes an int and the
	 * other a String.
	 */
	public Map<String,String> getPluginById( int id )
	{
		return fetchRow( new IntParamSQL( PLUGINID_COLUMN + " = ?", id ) );
	}

	public Map<String,String> getPluginById( String plugin_id )
	{
		return fetchRow( new IntParamSQL( PLUGINID_COLUMN + " = ?", plugin_id ) );
	}

	public void deletePluginById( String plugin_id ) throws HubException
	{
		delete( new IntParamSQL( PLUGINID_COLUMN + " = ?", plugin_id ) );
	}

	/**
	 * Not supported by this table; always throws UnsupportedOperationException.
	 */
	@Override
	public void deleteAllForObject( String objectid )
	{
		throw new UnsupportedOperationException();
	}
	
    @SuppressWarnings("unchecked")
    public List<Map<String,String>> getAllPlugins() {
        // EmptySQL is passed as the condition, whereas the other queries here filter on a column.
        return fetchAll( new EmptySQL() );
    }
    
    @SuppressWarnings("unchecked")
    public List<Map<String,String>> getAllCustomPlugin() {
        // Custom plugins are the rows whose issysplugin column equals 0.
        return fetchAll( new IntParamSQL( ISSYSPLUGIN_COLUMN + " = ?", 0 ) );
    }
}
