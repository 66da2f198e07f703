package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * Ratings table for objects.
 */
public class RatingsTable extends HubTable {
    protected static final String TABLE_NAME = "ratings";
    
    //Columns:
    public static final String OBJECTID_COLUMN = "objectid";
    public static final String RATINGVALUE_COLUMN = "ratingvalue";
    public static final String CREATORID_COLUMN = "creatorid";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String VERSION_COLUMN = "version";
    public static final String ID_COLUMN = "id";
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    
    /**
     * Gets a user's rating for an object.
     * Returns 0 if no value.
     * @param objectid
     * @param username
     * @return the rating, or 0
     */
	public int getRatingForUser( String objectid, String username )
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( CREATORID_COLUMN + " = ?", username ) );

		// A user has at most one rating per object, found by object id and creator.
		Map<String, String> row = fetchRow( where );
		if( row != null ) {
			// The stored value must be numeric, or parseInt throws NumberFormatException. Callers
			// cannot tell a stored 0 from a missing rating.
			return Integer.parseInt( row.get( RATINGVALUE_COLUMN ) );
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Updates the rating for a particular user on an object.
	 * Updates the existing entry or inserts a new one, depending on whether there is already an entry in the db.
	 * @param objectid
	 * @param username
	 * @param rating
	 * @return old rating value or null if no rating previously exists
	 * @throws HubException 
	 */
	public Integer updateRatingForUser( String objectid, String username, int rating ) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( CREATORID_COLUMN + " = ?", username ) );
		
		// Looks up first to choose between update and insert.
		Map<String, String> row = fetchRow( where );
		Integer oldrating = null;
		if( row != null ) {
			// An update changes only the rating. Timestamp and version keep their values from the
			// first insert.
			Map<String, String> updatevalues = new HashMap<String, String>();
			// Captured before the update. Example: stored "4" and a new rating of 5 returns 4. It
			// stays null when the rating is new.
			oldrating = Integer.valueOf (row.get(RATINGVALUE_COLUMN));
			updatevalues.put( RATINGVALUE_COLUMN, String.valueOf( rating ) );
			update( updatevalues, where );
		}
		else {
			Map<String, String> values = new HashMap<String, String>();
			values.put( OBJECTID_COLUMN, String.valueOf( objectid ) );
			values.put( RATINGVALUE_COLUMN, String.valueOf( rating ) );
			values.put( CREATORID_COLUMN, username );
			values.put( TIMESTAMP_COLUMN, getTimestamp() );
			values.put( VERSION_COLUMN, "1.0" );
			insert( values );
		}
		return oldrating;
	}

   /**
    * Same as updateRatingForUser, with every statement run on the given connection.
    */
   public Integer updateRatingForUser (Connection connection, String objectid, String username, int rating) throws HubException	{

		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( CREATORID_COLUMN + " = ?", username ) );
		
		Map<String, String> row = fetchRow( connection, where );
		Integer oldrating = null;
		if( row != null ) {
			Map<String, String> updatevalues = new HashMap<String, String>();
			oldrating = Integer.valueOf (row.get(RATINGVALUE_COLUMN));
			updatevalues.put( RATINGVALUE_COLUMN, String.valueOf( rating ) );
			update( connection, updatevalues, where );
				
		}
		else {
			Map<String, String> values = new HashMap<String, String>();
			values.put( OBJECTID_COLUMN, String.valueOf( objectid ) );
			values.put( RATINGVALUE_COLUMN, String.valueOf( rating ) );
			values.put( CREATORID_COLUMN, username );
			values.put( TIMESTAMP_COLUMN, getTimestamp() );
			values.put( VERSION_COLUMN, "1.0" );
			insert( connection, values );
		}
		return oldrating;
   }

	
}
