/*
 * Holds constants only: the name, version, table and column names, and SQL statements for a
 * separate database file whose one table stores chat messages with their sending, reading and
 * attachment state.
 */
package com.valtezo.database;

/**
 * Abstract and made up of static members only, so it is referenced for its constants and never
 * instantiated.
 */
public abstract class SqliteConfig {

	/*********************************************************************************************
	 * Database Variables
	 ********************************************************************************************/

	public static final String DB_NAME = "canon_db";

	/**
	 * Shares its text with the activity table name in DatabaseHandler, but it lives in the
	 * separate canon_db file, so the two tables do not collide.
	 */
	public static final String DB_TABLE_ACTIVITY = "activity_table";

	public static final int DB_VERSION = 1;

	public static final String DB_COLUMN_ID = "id";

	public static final String DB_COLUMN_USER_ID = "user_id";
	public static final String DB_COLUMN_CHAT_USERNAME = "message_chat_username";
	public static final String DB_COLUMN_MESSAGE_BODY = "message_body";
	public static final String DB_COLUMN_MESSAGE_ID = "message_id";
	public static final String DB_COLUMN_MESSAGE_TYPE = "message_type";
	public static final String DB_COLUMN_MESSAGE_TIMESTAMP = "message_timestamp";
	public static final String DB_COLUMN_MESSAGE_INCOMING = "message_incoming";
	public static final String DB_COLUMN_MESSAGE_SENT_STATUS = "message_sent_status";
	public static final String DB_COLUMN_MESSAGE_READ_STATUS = "message_read_status";
	public static final String DB_COLUMN_MESSAGE_THREAD_ID = "message_thread_id";
	public static final String DB_COLUMN_MESSAGE_ATTACHMENT_URL = "message_attachment_url";
	public static final String DB_COLUMN_MESSAGE_FILE_NAME = "message_file_name";
	public static final String DB_COLUMN_MESSAGE_FILE_SIZE = "message_file_size";
	public static final String DB_COLUMN_MESSAGE_FILE_STATE = "message_file_state";
	public static final String DB_COLUMN_MESSAGE_FILE_PROGRESS = "message_file_progress";
	public static final String DB_COLUMN_MESSAGE_THUMBNAIL = "message_thumbnail";

	// define if need to delete the old database
	public static final boolean IS_DB_DROP_NEEDED = false;

	/**
	 * IF NOT EXISTS lets this run on every open without error. Because message_id is the primary
	 * key, a second insert with the same id fails unless a conflict policy is given.
	 */
	public static final String DB_SQL_CREATE_MESSAGE_TABLE = "create table if not exists activity_table(message_id text primary key ,user_id text not null ,message_chat_username text not null ,message_body text not null ,message_type text ,message_timestamp integer not null ,message_incoming integer ,message_sent_status integer default 0 ,message_read_status integer default 0 ,message_thread_id text ,message_attachment_url text ,message_file_name text ,message_file_size text ,message_file_state integer ,message_file_progress integer default 0 ,message_thumbnail text );";

	// result codes of database operations
	public static final int DB_OPERATION_FAILURE = -1;
	/**
	 * Plain result codes; -1 is also what SQLiteDatabase.insert returns on failure.
	 */
	public static final int DB_OPERATION_SUCCESS = 1;

	public static final String DB_SQL_DROP_MESSAGE_TABLE = "DROP TABLE IF EXISTS activity_table;";

	/**
	 * Each array holds one statement, so a new table needs its create and drop statements added to
	 * both arrays.
	 */
	public static final String[] DB_SQL_CREATE_TABLE_QUERIES = { DB_SQL_CREATE_MESSAGE_TABLE, };

	public static final String[] DB_SQL_DROP_TABLE_QUERIES = { DB_SQL_DROP_MESSAGE_TABLE, };

}
