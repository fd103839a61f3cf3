/*
 * Reads a prebuilt SQLite database named kv_all through SQLiteAssetHelper and serves cursors over
 * its kvartals table. The queries narrow a location step by step: Lesn, then Ulesn within it, then
 * Hoz, then KV, then that KV's coordinates, zone and Kontrol. get_by_XY goes the other way and
 * ranks every row by distance from a given point. Each cursor is already moved to its first row
 * when returned, and the caller owns it.
 */
package com.example.mapdemo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyDatabase extends SQLiteAssetHelper {
	private static final String DATABASE_NAME = "kv_all";
	private static final int DATABASE_VERSION = 1;

	public MyDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
	
	/**
	 * The constant 0 aliased as _id supplies the _id column Android cursor adapters expect. The
	 * GROUP BY and ORDER BY sit in the table string because setTables text is placed straight
	 * after FROM, so the result is one row per distinct Lesn.
	 */
	public  Cursor getLesn(){
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		String sqlSelect[]= {"0 _id","Lesn"};
		String sqlTables="kvartals GROUP BY Lesn ORDER BY Lesn ASC";
		
		qb.setTables(sqlTables);
		Cursor c= qb.query(db, sqlSelect, null, null, null, null, null,null);
		c.moveToFirst();
		
		return c;
	}
	
	public Cursor getULesn(String spin_Lesn){
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		String sqlSelect[]= {"0 _id","Ulesn"};
		String sqlTables="kvartals";
		
		qb.setTables(sqlTables);
		// Grouping on Ulesn gives each value once, even when it appears in many rows.
		Cursor c= qb.query(db, sqlSelect, "Lesn=?", new String[]{String.valueOf(spin_Lesn)}, "Ulesn", null, "Ulesn ASC",null);
		c.moveToFirst();
		
		return c;

	}

	public Cursor getHoz(String spin_Lesn, String spin_Ulesn){
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		String sqlSelect[]= {"0 _id","Hoz"};
		String sqlTables="kvartals";
		
		qb.setTables(sqlTables);
		Cursor c= qb.query(db, sqlSelect, "Lesn=? AND Ulesn=?",
				new String[]{String.valueOf(spin_Lesn), String.valueOf(spin_Ulesn)}, "Hoz", null, "Hoz ASC",null,null);
		c.moveToFirst();

		return c;

	}

	public Cursor getKV( String spin_Lesn, String spin_Ulesn, String spin_Hoz){
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		String sqlSelect[]= {"0 _id","KV"};
		String selection;
		String[] selectionArgs;
		// This exact label means the Hoz filter is dropped, so only Lesn and Ulesn narrow the
		// quarters.
		if ("Нет деления на хозяйства".equals(spin_Hoz)){
		 selection="Lesn=? AND Ulesn=?";
		 selectionArgs=new String[]{String.valueOf(spin_Lesn), String.valueOf(spin_Ulesn)};
		}
		else {
		 selection="Lesn=? AND Ulesn=? AND Hoz=?";
		 selectionArgs=new String[]{String.valueOf(spin_Lesn), String.valueOf(spin_Ulesn), String.valueOf(spin_Hoz)};
		}
		
		qb.setTables("kvartals");
		// Casting KV to a numeric type sorts 2 before 10, where plain text order would put 10
		// first.
		Cursor c= qb.query(db, sqlSelect, selection, selectionArgs, "KV", null, "cast(KV AS signed)",null);
		c.moveToFirst();

		return c;
	}

	public Cursor getPt_X( String spin_Lesn, String spin_Ulesn, String spin_Hoz, String spin_KV){
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		String sqlSelect[]= {"0 _id","POINT_X","POINT_Y", "Zona", "Kontrol"};
		String selection;
		String[] selectionArgs;
		if ("Нет деления на хозяйства".equals(spin_Hoz)){
		 selection="Lesn=? AND Ulesn=? AND KV=?";
		 selectionArgs=new String[]{String.valueOf(spin_Lesn), String.valueOf(spin_Ulesn), String.valueOf(spin_KV)};
		}
		else {
		 selection="Lesn=? AND Ulesn=? AND Hoz=? AND KV=?";
		 selectionArgs=new String[]{String.valueOf(spin_Lesn), String.valueOf(spin_Ulesn), String.valueOf(spin_Hoz), String.valueOf(spin_KV)};
		}

		qb.setTables("kvartals");
		Cursor c= qb.query(db, sqlSelect, selection, selectionArgs, "KV", null, "cast(KV AS signed)",null);
		c.moveToFirst();

		return c;
	}
	
	public Cursor get_by_XY( String ex, String ny){
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// This is the squared distance, with no square root; the order is the same. A point 3 and
		// 4 away on each axis gives 25.
		String sqlSelect[]= {"0 _id","Lesn","Ulesn", "Hoz", "KV", "Zona","POINT_X","POINT_Y","Kontrol","(( POINT_X-"+ex+")*( POINT_X-"+ex+")+( POINT_Y-"+ny+")*( POINT_Y-"+ny+")) as dist"};
		// With ascending order, the first row is the nearest point.
		String sqlTables="kvartals ORDER BY dist ASC";
		
		qb.setTables(sqlTables);
		Cursor c= qb.query(db, sqlSelect, null, null, null, null, null,null);
		c.moveToFirst();

		return c;
	}
	
}
