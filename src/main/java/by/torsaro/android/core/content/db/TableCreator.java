/*
 * Builds and runs a CREATE TABLE statement from a BaseTable class by reflection. The class's
 * declared fields are scanned: a field annotated dbTableName supplies the table name, and each
 * dbColumn field supplies a column name with the annotation's ColumnType as its type. An _id
 * INTEGER PRIMARY KEY column is always added first.
 */
package by.torsaro.android.core.content.db;

import android.database.sqlite.SQLiteDatabase;

import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;

public class TableCreator {
	static class TableSqlBuilder {
		private String tableName;
		/**
		 * Column name to type name; a repeated column name keeps only the last type, and HashMap
		 * order decides the column order.
		 */
		private HashMap<String, String> columns = new HashMap<String,String>(  );

		private TableSqlBuilder() {}

		private String buildSql( ) {
			final String space = " ";
			final String comma = ",";
			StringBuilder sqlBuilder = new StringBuilder(  )
					.append( " CREATE TABLE " )
					.append( tableName )
					.append( "(" )
					.append( BaseTable._ID ).append( " " ).append( ColumnType.INTEGER.name() ).append( " PRIMARY KEY, " );
			Set<String> columnNames = columns.keySet();
			for( String name : columnNames ) {
				sqlBuilder
						.append( space )
						.append( name ).append( space )
						.append( columns.get( name ) ).append( comma );
			}
			// Swaps the trailing comma for the closing parenthesis; a single column title of type
			// TEXT gives " CREATE TABLE notes(_id INTEGER PRIMARY KEY,  title TEXT)", and with no
			// columns the comma after PRIMARY KEY is replaced instead.
			sqlBuilder.replace(
					sqlBuilder.lastIndexOf( comma ),
					sqlBuilder.lastIndexOf( comma ) + 1,
					")" );
			return sqlBuilder.toString();
		}
	}

	public static void create( SQLiteDatabase db, Class<? extends BaseTable> table ) {
		Field[] fields = table.getDeclaredFields(  );
		TableSqlBuilder builder = new TableSqlBuilder();

		for( Field field : fields ) {
			processField( field, builder );
		}

		String sql = builder.buildSql();
		db.execSQL( sql );
	}

	private static void processField( Field field, TableSqlBuilder builder ) {
		// The value is read with get(null), so only static fields, such as interface constants,
		// can be read.
		field.setAccessible( true );
		try {
			if( field.isAnnotationPresent( dbTableName.class ) )
				builder.tableName = (String)field.get( null );
			else if ( field.isAnnotationPresent( dbColumn.class ) ) {
				// The field's value is the column name; the enum constant's name becomes the SQL
				// type.
				builder.columns.put( (String)field.get( null ), field.getAnnotation( dbColumn.class ).value().name() );
			}

		} catch( IllegalAccessException e ) {
			// A field that cannot be read is logged and skipped, so the table is built without it.
			e.printStackTrace();
		}
	}
}
