/*
 * Keeps the app's local SQLite file stu.db: it builds ten tables on first open, migrates older
 * schema versions in order, and offers one method for each query or write. Reads open the
 * database, run one query, and keep the first or last row. They return "", 0, null or an empty
 * list when nothing matches or an exception is caught. Several lookups treat the row whose status
 * is '1' in users or school as the current user or student. Every insert runs in a transaction
 * that a finally block ends, and exit() empties the per-user tables while systeminfo, news and
 * urladdress keep their rows. Many results are strings joined with commas, semicolons or @ that
 * callers must split in the same field order.
 */
package com.example.hongqingting.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.example.hongqingting.bean.RunDataItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Schema version handed to SQLiteOpenHelper. When it is higher than the version stored in the
	 * file, the framework calls onUpgrade with the stored value as oldVersion. When it is lower,
	 * onDowngrade runs instead.
	 */
	private static int version = 6;
	/**
	 * File name of the database inside the app's private databases directory; every instance of
	 * this helper opens the same file.
	 */
	private static final String name = "stu.db";

	public DatabaseHelper(Context context)
	{
		// The null factory selects the default cursor factory. The file is only opened on the
		// first getReadableDatabase or getWritableDatabase call, and that call is what triggers
		// onCreate or onUpgrade.
		super(context, name, null, version);
	}
	/**
	 * Runs only when stu.db does not exist yet and builds the full version-6 schema at once, so it
	 * must produce the same tables and columns that onUpgrade reaches from any older version. Each
	 * statement uses "if not exists" and is harmless when its table is already present.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Declared types such as char[50] contain "CHAR", so SQLite gives these columns text
		// affinity and ignores the length. Numbers written into them, such as an int status, are
		// stored as text, for example 1 becomes '1'. The status column holds '1' for the row that
		// the status-based lookups treat as active.
		String CREATE_TABLE = "create table if not exists users(id INTEGER PRIMARY KEY AUTOINCREMENT, username char[50],sex char[2],headimg char[50],birthday char[50],height char[50],weight char[50],pwd char[50],nickname char[50],status char[1])";
		db.execSQL(CREATE_TABLE);
		String sql1="create table if not exists AttendanceRange(id INTEGER PRIMARY KEY AUTOINCREMENT, begintime char[50],endtime char[50],lowlatitude char[50],highlatitude char[50],lowlongitude char[50],highlongitude char[50])";
		db.execSQL(sql1);
		
		// School rows start with address and uid empty. insertAddress, updateSchoolAddress and
		// insertUUID fill them in later, and status '1' marks the row read by the serachschool*,
		// serachsex and serachuid lookups.
		String sql2="create table if not exists school(id INTEGER PRIMARY KEY AUTOINCREMENT,studentno char[50],schoolno char[50],schoolname char[50],address char[50],sex char[2],studentname char[50],classname char[50],inschool char[50],uid char[50],status char[1])";
		db.execSQL(sql2);
		
		// Dates and times are kept as text and compared as strings in serachrunplanByTime and the
		// fence queries. Their order therefore depends on every value having the same fixed-width
		// layout. weekrg is searched with instr.
		String sql3="create table if not exists plan(id INTEGER PRIMARY KEY AUTOINCREMENT,malespeed char[50],maxtimesperday char[50],femalespeed char[50],malemiles char[50],femalemiles char[50],eventno char[50],atttype char[50],eventname char[50],startdt char[20],enddt char[20],starttm char[10],endtm char[10],weekrg char[20])";
		db.execSQL(sql3);
		
		// A run is addressed by its begintime and endtime pair in the lookup and update methods,
		// and by id only in serachrunData(long). runway is declared blob but may receive text or
		// bytes. Status '0' is what serachRundatatimes and serachrunData() count and list.
		String sql4="create table if not exists rundata(id INTEGER PRIMARY KEY AUTOINCREMENT,begintime char[50],endtime char[50],distance char[50],time char[50],eventno char[50],status char[1],runway blob,pointstatus char[1])";
		db.execSQL(sql4);
		
		// Holds a counter string. serachMessages reads the first row, and updateNews replaces it
		// by matching its current value.
		String sql5="create table if not exists news(id INTEGER PRIMARY KEY AUTOINCREMENT,nums char[20])";
		db.execSQL(sql5);
		
		// Key/value settings table. infoname has no unique constraint, so a second
		// insertSysteminfo with the same name adds another row. serachSysteminfo then returns only
		// the first match, while updates change every match.
		String sql6="create table if not exists systeminfo(id INTEGER PRIMARY KEY AUTOINCREMENT,infoname char[20],value char[50])";
		db.execSQL(sql6);
		
		// Module table with a text id and no primary key. parentid 0 marks top-level entries. Rows
		// are shown only when ifopen is '1', and "order by ordernum" compares the stored text.
		String sql7="create table if not exists moukuai(id char[5],modulename char[20],modulepermission char[10],parentid char[5],ordernum char[5],iconsrc blob,absoluteurl char[100],ifopen char[1],moduletype char[1])";
		db.execSQL(sql7);
		
		// Stores point lists as text. Rows are fetched by areaid, by eventno or by their own
		// autoincrement id.
		String sql8="create table if not exists passpoint (id INTEGER PRIMARY KEY AUTOINCREMENT,pathtype char[3], areaid char[3], pointarray char[200],eventno char[10])";
		db.execSQL(sql8);
		
		// Fence table. A row with a blank center is returned by serachGroundParam as a polygon
		// built from points, and any other row as a circle built from center and radius.
		String sql9="create table if not exists fencing (id char[5],name char[30], center char[20], radius char[20], points char[200], eventno char[20], startdt char[20], enddt char[20], runtype char[20])";
		db.execSQL(sql9);
		// Single-column table. insertUrlAddress appends rows, and SelectUrlAddress returns the
		// last one the cursor reads.
		String sql10="create table if not exists urladdress(urladdress char[30])";
		db.execSQL(sql10);

	}
	/**
	 * Runs when the stored version is below 6. Because i is moved forward at the end of each
	 * block, a database at version 3 runs the plan column step, then the moukuai step, then the
	 * passpoint, fencing and urladdress step. One at version 1 runs all five blocks.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		int i = oldVersion;
		
		// each step migrates one version and falls through to the next
		if (1 == i) {
			// "alter table ... add" has no "if not exists" form, so this must run exactly once per
			// file. The 1 == i guard ensures that, since only a version-1 database enters this
			// block.
			String sql3="alter table rundata add pointstatus char[1]";
			db.execSQL(sql3);
	
			String sql4="alter table rundata add runway blob";
			db.execSQL(sql4);
			
			String sql5="create table if not exists news(id INTEGER PRIMARY KEY AUTOINCREMENT,nums char[20])";
			db.execSQL(sql5);
			
			i = 2;
		}
		if(2 == i){
			String sql6="create table if not exists systeminfo(id INTEGER PRIMARY KEY AUTOINCREMENT,infoname char[20],value char[50])";
			db.execSQL(sql6);
			
			i = 3;
		}
		if(3 == i){
			// Declared as char[20] here but char[50] in onCreate. SQLite ignores the length, so
			// both paths give the same text column.
			String sql4="alter table plan add eventname char[20]";
			db.execSQL(sql4);
			
			i = 4;
		}
		if(4 == i){
			String sql4="create table if not exists moukuai(id char[5],modulename char[20],modulepermission char[10],parentid char[5],ordernum char[5],iconsrc blob,absoluteurl char[100],ifopen char[1],moduletype char[1])";
			db.execSQL(sql4);
			
			i = 5;
		}
		if(5 == i){
			// Final block, so it does not move i on. A later version's step placed after it would
			// first need this block to set i = 6, as the earlier blocks do.
			String sql8="create table if not exists passpoint (id INTEGER PRIMARY KEY AUTOINCREMENT,pathtype char[3], areaid char[3], pointarray char[200],eventno char[10])";
			db.execSQL(sql8);
			
			String sql9="create table if not exists fencing (id char[5],name char[30], center char[20], radius char[20], points char[200], eventno char[20], startdt char[20], enddt char[20], runtype char[20])";
			db.execSQL(sql9);

			String sql10="create table if not exists urladdress(urladdress char[30])";
			db.execSQL(sql10);
		}
	}
	/**
	 * Overriding with an empty body means a file whose stored version is higher than 6 opens with
	 * its schema unchanged. The framework's default implementation throws an exception in that
	 * case.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * Returns the pwd of the first users row whose username matches, or "" when no row matches or
	 * the query throws.
	 */
	public String getUserPwd(String username)
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// String.valueOf on a null String takes the Object overload and yields the text
			// "null". A null username therefore searches for that literal text instead of failing.
			Cursor c = db.rawQuery("select pwd from users where username = ?", new String[]
			{ String.valueOf(username) });
			String result="";
			// Only the first matching row is read. The methods that use while loops instead end up
			// with the last row.
			if (c.moveToNext())
			{
				// Looking up the index by the name of column 0 gives back 0, because each result
				// column has a distinct name. The same round trip is used in every reader below,
				// so reordering a select list changes which value each variable gets.
				int columnIndex = c.getColumnIndex(c.getColumnName(0));
				String no = c.getString(columnIndex);
				result = no;
			}
			c.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Returns the value of the first systeminfo row whose infoname equals type, or "" when none
	 * exists or the query throws.
	 */
	public String serachSysteminfo(String type)
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery("select value from systeminfo where infoname = ?", new String[]
			{ String.valueOf(type) });
			String result="";
			if (c.moveToNext())
			{
				int columnIndex = c.getColumnIndex(c.getColumnName(0));
				String no = c.getString(columnIndex);
				result = no;
			}
			c.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Counts users whose status is '1'. count(*) always yields exactly one row, so the loop runs
	 * once and the result is 0 for an empty table, or on failure.
	 */
	public int serachstatus()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select count(*) from users where status = '1'", null);
			int columnIndex;
			int result = 0;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getInt(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return 0;
	}
	/**
	 * Reads the LocNoteStatus setting as an int. 2 is returned both when the row is absent and
	 * when the query fails. After insertLocNoteStatus the result is 0, and after
	 * updateLocNoteStatus it is the stored number.
	 */
	public int serachLocNoteStatus()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select value from systeminfo where infoname = 'LocNoteStatus'", null);
			int columnIndex;
			int result = 2;
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				// The value column has text affinity, so the stored text such as '0' is converted
				// to an int by the cursor.
				result = cursor.getInt(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return 2;
	}
	/**
	 * Counts school rows whose status is '1'. insertSchool sets that status from its argument, and
	 * insertAddress sets it to 1.
	 */
	public int serachschoolstatus()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select count(*) from school where status = '1'", null);
			int columnIndex;
			int result = 0;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getInt(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return 0;
	}
	/**
	 * Username of the first users row with status '1', or "" when no user is active.
	 */
	public String serachusername()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select username from users where status = '1'", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Student number of the first school row with status '1', or "" when none exists.
	 */
	public String serachstudentno()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select studentno from school where status = '1' ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * School name of the first active school row, or "" when none exists.
	 */
	public String serachschoolname()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select schoolname from school where status = '1' ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Builds one comma-joined string from the first school row, whatever its status, together with
	 * the users row whose username equals its studentname. The left join keeps the school row when
	 * no user matches, and then height and weight come back null.
	 */
	public List<String> serachusermessage()
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select s.studentname,s.sex,s.schoolname,s.studentno,s.classname,s.inschool,u.height,u.weight from school s left join users u on s.studentname=u.username ", null);
			int columnIndex;
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String studentname = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(1));
				String sex = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(2));
				String schoolname = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(3));
				String studentno = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(4));
				String classname = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(5));
				String inschool = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(6));
				String hight = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(7));
				String weight = cursor.getString(columnIndex);
				// Produces eight fields in this order: studentname, sex, schoolname, studentno,
				// classname, inschool, height, weight. The last four become the text "null" when
				// blank. The first four are not checked, but a SQL null in them also prints as
				// "null" through string concatenation. Any value that contains a comma shifts the
				// fields seen by a split.
				list.add(studentname+","+sex+","+schoolname+","+studentno+","+(StringUtils.isBlank(classname)?"null":classname)+","+(StringUtils.isBlank(inschool)?"null":inschool)+","+(StringUtils.isBlank(hight)?"null":hight)+","+(StringUtils.isBlank(weight)?"null":weight));
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Lists every rundata row with status '0' as
	 * begintime,endtime,distance,time,eventno,pointstatus, in the order the table returns them.
	 * The list is empty when none match or when the query throws.
	 */
	public List<String> serachrunData()
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery("select begintime,endtime,distance,time,eventno,pointstatus from rundata where status = '0'", null); 
			int columnIndex;
			while(c.moveToNext()){
				columnIndex = c.getColumnIndex(c.getColumnName(0));
				String begintime = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(1));
				String endtime = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(2));
				String distance = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(3));
				String time = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(4));
				String eventno = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(5));
				String pointstatus = c.getString(columnIndex);
				list.add(begintime+","+endtime+","+distance+","+time+","+eventno+","+pointstatus);
			}
			c.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Returns every run, newest id first, as RunDataItem objects. It reads status rather than
	 * pointstatus, and any exception leaves the items collected so far in the returned list.
	 */
	public List<RunDataItem> serachrunAllData()
	{
		List<RunDataItem> list=new ArrayList<RunDataItem>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery("select begintime,endtime,distance,time,eventno,status from rundata order by id desc", null); 
			int columnIndex;
			while(c.moveToNext()){
				RunDataItem result=new RunDataItem();
				columnIndex = c.getColumnIndex(c.getColumnName(0));
				String begintime = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(1));
				String endtime = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(2));
				String distance = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(3));
				String time = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(4));
				String eventno = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(5));
				String status = c.getString(columnIndex);
				result.setBegintime(begintime);
				result.setDistance(distance);
				result.setEndtime(endtime);
				result.setEventno(eventno);
				result.setStatus(status);
				result.setTime(time);
				list.add(result);
			}
			c.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Finds the runway of the run with this begintime and endtime pair. If several rows share the
	 * pair, the last one read wins. The result is null when there is no match or when the query
	 * throws before any row is read.
	 */
	public String serachrunway(String begintime,String endtime)
	{
		String runway = null;
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery("select runway from rundata where begintime = ? and endtime = ?", new String[]
					{ String.valueOf(begintime), String.valueOf(endtime) });
			int columnIndex;
			while(c.moveToNext()){
				// getType reports FIELD_TYPE_NULL for a run whose runway was never set. That case
				// falls to the text branch, where getString returns null.
				int type = c.getType(c.getColumnIndex(c.getColumnName(0)));
				// the runway may be stored as a blob or as text
				if(type == Cursor.FIELD_TYPE_BLOB){
					columnIndex = c.getColumnIndex(c.getColumnName(0));
					byte[] blob = c.getBlob(columnIndex);
					// ISO-8859-1 maps each byte to the character with the same value 0 to 255, so
					// every byte array decodes without loss. Bytes written by updateRundataRunway1
					// from s.getBytes("ISO-8859-1") come back as a string equal to s.
					runway=new String(blob, "ISO-8859-1");
					System.out.println(type);
				}else{
					columnIndex = c.getColumnIndex(c.getColumnName(0));
					String string = c.getString(columnIndex);
					runway=string;
				}
			}
			c.close();
			return runway;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return runway;
	}
	/**
	 * Returns "distance,time" for the run with this time pair, taking the last row when there are
	 * duplicates. With no match both variables stay null, and the concatenation yields "null,null"
	 * rather than null.
	 */
	public String serachdistance(String begintime,String endtime)
	{
		String distance = null;
		String time = null;
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery("select distance,time from rundata where begintime = ? and endtime = ?", new String[]
					{ String.valueOf(begintime), String.valueOf(endtime) });
			int columnIndex;
			while(c.moveToNext()){
				columnIndex = c.getColumnIndex(c.getColumnName(0));
				String string = c.getString(columnIndex);
				distance=string;
				
				columnIndex = c.getColumnIndex(c.getColumnName(1));
				time = c.getString(columnIndex);
			}
			c.close();
			return distance+","+time;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return distance+","+time;
	}
	/**
	 * Returns the urladdress of the last row the cursor reads, or null for an empty table.
	 * Failures are only printed as a stack trace, with no Log.e call.
	 */
	public String SelectUrlAddress(){
		String UrlAddress=null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery("select urladdress from urladdress", null);
			int columnIndex;
			while(c.moveToNext()){
				columnIndex = c.getColumnIndex(c.getColumnName(0));
				String string = c.getString(columnIndex);
				UrlAddress=string;
			}
			c.close();
			return UrlAddress;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return UrlAddress;
	}
	
	/**
	 * Counts school rows whose studentno equals the argument. A result of 0 means that number is
	 * not stored, or that the query failed.
	 */
	public int serachschool(String username)
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select count(*) from school where studentno = ?", new String[]
			{ String.valueOf(username) });
			int columnIndex;
			int result = 0;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getInt(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return 0;
	}
	/**
	 * Number of runs whose status is still '0'. updateRundataStatus stores an int that text
	 * affinity turns into '0', '1' and so on, so the text comparison still matches.
	 */
	public int serachRundatatimes()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select count(*) from rundata where status = '0'", null);
			int columnIndex;
			int result = 0;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getInt(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return 0;
	}
	/**
	 * Adds one fence row. getWritableDatabase is called before the try, so a failure to open the
	 * database reaches the caller instead of returning false.
	 */
	public boolean insertGround(String id, String name, String center, String radius, String points, String eventno, String startdt, String enddt, String runtype)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			String insertsql = "insert into fencing (id,name,center,radius,points,eventno,startdt,enddt,runtype)  values(?,?,?,?,?,?,?,?,?)";
			SQLiteStatement stat = db.compileStatement(insertsql);
			// The transaction starts after compileStatement. If compiling throws, the finally
			// block calls endTransaction with no transaction open, and that exception is caught
			// and printed there.
			db.beginTransaction();
			// SQLiteStatement.bindString throws IllegalArgumentException for a null value. A null
			// argument therefore ends in the catch, the transaction is rolled back, and the method
			// returns false.
			stat.bindString(1, id);
			stat.bindString(2, name);
			stat.bindString(3, center);
			stat.bindString(4, radius);
			stat.bindString(5, points);
			stat.bindString(6, eventno);
			stat.bindString(7, startdt);
			stat.bindString(8, enddt);
			stat.bindString(9, runtype);
			stat.executeInsert();
			// Marks the transaction for commit. The return value is computed first, and the
			// finally block's endTransaction then commits. Without this call endTransaction would
			// roll the insert back.
			db.setTransactionSuccessful();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null) {
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	/**
	 * Appends a URL row and returns true after commit, or false after any exception. Failures are
	 * only logged at debug level under the tag "urladdress".
	 */
	public boolean insertUrlAddress(String UrlAddress){
		SQLiteDatabase db=this.getWritableDatabase();
		try {
			String insertsql="insert into urladdress(urladdress)values(?)";
			SQLiteStatement stat=db.compileStatement(insertsql);
			db.beginTransaction();
			stat.bindString(1, UrlAddress);
			stat.executeInsert();
			db.setTransactionSuccessful();
			Log.d("urladdress","保存完成");
			return true;
		} catch (Exception e) {
			Log.d("urladdress","保存失败");
		}
		finally
		{
			if(db!=null){
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	/**
	 * Inserts one plan row. The thirteen bind positions follow the column list in the SQL, so
	 * adding or reordering a column means changing both together. Any null argument makes
	 * bindString throw, and false is returned.
	 */
	public boolean insertPlan(String malespeed, String maxtimesperday, String femalespeed, String malemiles, String femalemiles, String eventno, String atttype, String eventname, String startdt, String enddt, String starttm, String endtm, String weekrg)
	{
		
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			String insertsql = "insert into plan (malespeed,maxtimesperday,femalespeed,malemiles,femalemiles,eventno,atttype,eventname, startdt,enddt,starttm,endtm,weekrg)  values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
			SQLiteStatement stat = db.compileStatement(insertsql);
			db.beginTransaction();
			stat.bindString(1, malespeed);
			stat.bindString(2, maxtimesperday);
			stat.bindString(3, femalespeed);
			stat.bindString(4, malemiles);
			stat.bindString(5, femalemiles);
			stat.bindString(6, eventno);
			stat.bindString(7, atttype);
			stat.bindString(8, eventname);
			stat.bindString(9, startdt);
			stat.bindString(10, enddt);
			stat.bindString(11, starttm);
			stat.bindString(12, endtm);
			stat.bindString(13, weekrg);
			stat.executeInsert();
			db.setTransactionSuccessful();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null) {
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	/**
	 * Inserts one point-list row and returns true on commit. A null argument or an SQL error rolls
	 * back and returns false.
	 */
	public boolean insertPasspoint(String pathtype, String areaid, String pointarray, String eventno)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			String insertsql = "insert into passpoint (pathtype,areaid,pointarray,eventno)  values(?,?,?,?)";
			SQLiteStatement stat = db.compileStatement(insertsql);
			db.beginTransaction();
			stat.bindString(1, pathtype);
			stat.bindString(2, areaid);
			stat.bindString(3, pointarray);
			stat.bindString(4, eventno);
			stat.executeInsert();
			db.setTransactionSuccessful();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null) {
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	/**
	 * Inserts a user with nickname and headimg left empty; updateUserMessage sets those later.
	 * Passing status "1" makes this user the one found by serachusername, searchUserWeight and the
	 * height and weight updates.
	 */
	public boolean insertUsers(String username, String pwd, String sex, String birthday, String height,String weight,String status)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			String insertsql = "insert into users (username,pwd,sex,birthday,height,weight,status)  values(?,?,?,?,?,?,?)";
			SQLiteStatement stat = db.compileStatement(insertsql);
			db.beginTransaction();
			stat.bindString(1, username);
			stat.bindString(2, pwd);
			stat.bindString(3, sex);
			stat.bindString(4, birthday);
			stat.bindString(5, height);
			stat.bindString(6, weight);
			stat.bindString(7, status);
			stat.executeInsert();
			db.setTransactionSuccessful();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	/**
	 * Appends a news counter row. Failures are only printed, since the method returns nothing.
	 */
	public void insertTimes(String nums)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			String insertsql = "insert into news (nums)  values(?)";
			SQLiteStatement stat = db.compileStatement(insertsql);
			db.beginTransaction();
			stat.bindString(1, nums);
			stat.executeInsert();
			db.setTransactionSuccessful();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Inserts the LocNoteStatus setting with the literal 0, which text affinity stores as '0'.
	 * Calling it twice creates two rows. serachLocNoteStatus reads the first, and
	 * updateLocNoteStatus changes both.
	 */
	public void insertLocNoteStatus()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			String insertsql = "insert into systeminfo (infoname,value)  values('LocNoteStatus',0)";
			SQLiteStatement stat = db.compileStatement(insertsql);
			db.beginTransaction();
			stat.executeInsert();
			db.setTransactionSuccessful();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Inserts a school row with address and uid still null. Failures roll back and are only
	 * printed.
	 */
	public void insertSchool(String studentno, String schoolno, String schoolname, String sex, String studentname,String classname,String inschool,String status)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			String insertsql = "insert into school (studentno,schoolno,schoolname,sex,studentname,classname,inschool,status)  values(?,?,?,?,?,?,?,?)";
			SQLiteStatement stat = db.compileStatement(insertsql);
			db.beginTransaction();
			stat.bindString(1, studentno);
			stat.bindString(2, schoolno);
			stat.bindString(3, schoolname);
			stat.bindString(4, sex);
			stat.bindString(5, studentname);
			stat.bindString(6, classname);
			stat.bindString(7, inschool);
			stat.bindString(8, status);
			stat.executeInsert();
			db.setTransactionSuccessful();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Inserts a run with runway left null and returns the new row id from executeInsert, which
	 * serachrunData(long) accepts. 0 is returned when an exception is caught before that id is
	 * assigned.
	 */
	public long insertrundata(String begintime, String endtime, String distance, String time, String eventno,String status,String pointstatus)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		long insid=0;
		try
		{
			String insertsql = "insert into rundata (begintime,endtime,distance,time,eventno,status,pointstatus)  values(?,?,?,?,?,?,?)";
			SQLiteStatement stat = db.compileStatement(insertsql);
			db.beginTransaction();
			stat.bindString(1, begintime);
			stat.bindString(2, endtime);
			stat.bindString(3, distance);
			stat.bindString(4, time);
			stat.bindString(5, eventno);
			stat.bindString(6, status);
			stat.bindString(7, pointstatus);
			insid=stat.executeInsert();
			db.setTransactionSuccessful();
			return insid;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return insid;
	}
	/**
	 * Updates rather than inserts: every school row with this studentno gets the address and
	 * status 1, which text affinity stores as '1'. That row then becomes the one read by the
	 * status-based school lookups. With no matching row nothing changes.
	 */
	public void insertAddress(String address, String studentno)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("address", address);
			values.put("status", 1);
			db.update("school", values, "studentno=?", new String[]
			{ studentno });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Always appends a new row, even when the name already exists. updateSysteminfo changes
	 * existing rows instead.
	 */
	public void insertSysteminfo(String infoname, String value)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			String insertsql = "insert into systeminfo (infoname,value)  values(?,?)";
			SQLiteStatement stat = db.compileStatement(insertsql);
			db.beginTransaction();
			stat.bindString(1, infoname);
			stat.bindString(2, value);
			stat.executeInsert();
			db.setTransactionSuccessful();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Inserts a module row through ContentValues inside a transaction. The "" passed to insert
	 * only matters when the values are empty, and here all nine keys are always set.
	 */
	public void insertMokuai(String id, String modulename, String modulepermission, String parentid, String ordernum,byte[] iconsrc,
			String absoluteurl, String ifopen, String moduletype)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("modulename", modulename);
			values.put("modulepermission", modulepermission);
			values.put("parentid", parentid);
			values.put("ordernum", ordernum);
			// A byte[] value is stored with BLOB type, which serachMokuaiforImage reads back with
			// getBlob.
			values.put("iconsrc", iconsrc);
			values.put("absoluteurl", absoluteurl);
			values.put("ifopen", ifopen);
			values.put("moduletype", moduletype);
			// SQLiteDatabase.insert returns -1 for a row it could not add instead of throwing. The
			// result is not read, so the method returns the same way in both cases.
			db.insert("moukuai", "", values);
			db.setTransactionSuccessful();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Sets uid on every school row with this studentno. serachuid and serachruntimes read it back
	 * from the active row.
	 */
	public void insertUUID(String uid, String studentno)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			db.update("school", values, "studentno=?", new String[]
			{ studentno });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Replaces nums only in rows whose current value equals old. When old does not match, the
	 * table is left as it was.
	 */
	public void updateNews(String news, String old)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("nums", news);
			db.update("news", values, "nums=?", new String[]
			{ old });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Writes the int into every LocNoteStatus row, where it is stored as text. With no such row
	 * nothing happens, and serachLocNoteStatus keeps returning 2 until insertLocNoteStatus has
	 * run.
	 */
	public void updateLocNoteStatus(int status)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("value", status);
			db.update("systeminfo", values, "infoname=?", new String[]
			{ "LocNoteStatus" });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	
	/**
	 * Sets the address on every school row whose status is '1'.
	 */
	public void updateSchoolAddress(String address)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("address", address);
			db.update("school", values, "status=?", new String[]
			{ "1" });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Weight of the first users row with status '1', or "" when none exists or on failure.
	 */
	public String searchUserWeight()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor c = db.rawQuery("select weight from users where status = '1'", null);
			int columnIndex;
			String result = "";
			if (c.moveToNext())
			{
				columnIndex = c.getColumnIndex(c.getColumnName(0));
				result = c.getString(columnIndex);
			}
			c.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Writes height into every users row with status '1'. With no active user nothing changes.
	 */
	public void updateUserHight(String hight)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("height", hight);
			db.update("users", values, "status=?", new String[]
			{ "1" });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	
	/**
	 * Writes weight into every users row with status '1'.
	 */
	public void updateUserWeight(String weight)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("weight", weight);
			db.update("users", values, "status=?", new String[]
			{ "1" });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}

	/**
	 * Returns the number of rows changed, so 0 shows either that no row with that infoname exists
	 * yet or that the update threw.
	 */
	public int updateSysteminfo(String type, String value)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("value", value);
			return db.update("systeminfo", values, "infoname=?", new String[]
			{ type });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage()); 
		}
		return 0;
	}
	/**
	 * Sets status for every users row with this username. Several rows can hold '1' at once, and
	 * the readers then see whichever row comes first.
	 */
	public void updateUserStatus(String username, String status)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("status", status);
			db.update("users", values, "username=?", new String[]
			{ username });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Changes the status of every run with this time pair. The int is stored as text, so 0 is
	 * found again by the '0' queries.
	 */
	public void updateRundataStatus(String begintime, String endtime, int status)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("status", status);
			db.update("rundata", values, "begintime=? and endtime = ?", new String[]
					{ begintime, endtime });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Changes pointstatus of every run with this time pair, stored as text like status.
	 */
	public void updateRundataPointStatus(String begintime, String endtime, int pointstatus)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("pointstatus", pointstatus);
			db.update("rundata", values, "begintime=? and endtime = ?", new String[]
					{ begintime, endtime });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Stores the runway as text. serachrunway sees a non-blob type and returns it through
	 * getString unchanged.
	 */
	public void updateRundataRunway(String begintime, String endtime, String Runway)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("runway", Runway);
			db.update("rundata", values, "begintime=? and endtime = ?", new String[]
					{ begintime, endtime });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Stores the runway as a blob. serachrunway detects FIELD_TYPE_BLOB and decodes the bytes as
	 * ISO-8859-1.
	 */
	public void updateRundataRunway1(String begintime, String endtime, byte[] bs)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("runway", bs);
			db.update("rundata", values, "begintime=? and endtime = ?", new String[]
					{ begintime, endtime });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Empties school, users, plan, passpoint, moukuai, fencing and rundata in that order. Each
	 * delete method catches its own exceptions, so one failing table does not stop the rest.
	 * systeminfo, news, urladdress and AttendanceRange keep their rows.
	 */
	public void exit()
	{
		try
		{
			deleteUsers();
			deletePlan();
			deletePasspoint();
			deleteMokuai();
			deleteGround();
			deleteRundata();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Sets nickname and headimg on every users row with this username.
	 */
	public void updateUserMessage(String username,String nickname,String headimg)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("nickname", nickname);
			values.put("headimg", headimg);
			db.update("users", values, "username=?", new String[]
			{ username });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Returns "studentno,uid" from the first active school row. Before insertUUID has run, uid is
	 * null and the result reads like "1001,null". "" is returned when no row is active.
	 */
	public String serachruntimes()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select studentno,uid from school where status = '1' ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(1));
				result +=","+cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Returns one run in the same six-field comma format as serachrunData(). The id is a long, so
	 * it goes into the SQL as a plain number. null is returned when no row has that id or the
	 * query fails.
	 */
	public String serachrunData(long rowid)
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			String recorder = null;
			Cursor c = db.rawQuery("select begintime,endtime,distance,time,eventno,pointstatus from rundata where id = "+rowid, null);
			int columnIndex;
			if(c.moveToNext()){
				columnIndex = c.getColumnIndex(c.getColumnName(0));
				String begintime = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(1));
				String endtime = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(2));
				String distance = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(3));
				String time = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(4));
				String eventno = c.getString(columnIndex);
				columnIndex = c.getColumnIndex(c.getColumnName(5));
				String pointstatus = c.getString(columnIndex);
				recorder = begintime + "," + endtime + "," + distance + "," + time
						+ "," + eventno + ","+pointstatus;
				
			}
			c.close();
			return recorder;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return null;
	}
	/**
	 * Address of the first active school row, which is null until insertAddress or
	 * updateSchoolAddress has set it.
	 */
	public String serachschooladdress()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select address from school where status = '1' ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * uid of the first active school row, or "" when no row is active.
	 */
	public String serachuid()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select uid from school where status = '1' ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * School number of the first active school row, or "" when none exists.
	 */
	public String serachschoolno()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select schoolno from school where status = '1' ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * nums from the first news row, or "" when the table is empty.
	 */
	public String serachMessages()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select nums from news", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Clears both school and users. Both deletes use the same handle, and a failure in the first
	 * skips the second.
	 */
	public void deleteUsers()
	{
		try
		{
			String sql = "DELETE FROM school;";
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(sql);
			db.execSQL("DELETE FROM users;");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Removes every module row.
	 */
	public void deleteMokuai()
	{
		try
		{
			String sql = "DELETE FROM moukuai;";
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Removes every plan row.
	 */
	public void deletePlan()
	{
		try
		{
			String sql = "DELETE FROM plan;";
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Removes every point-list row.
	 */
	public void deletePasspoint()
	{
		try
		{
			String sql = "DELETE FROM passpoint;";
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Removes every fence row.
	 */
	public void deleteGround()
	{
		try
		{
			String sql = "DELETE FROM fencing;";
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Removes every run, including those still at status '0'.
	 */
	public void deleteRundata()
	{
		try
		{
			String sql = "DELETE FROM rundata;";
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
	}
	/**
	 * Reads sex from the active school row, not from users.
	 */
	public String serachsex()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select sex from school where status = '1' ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * malemiles of the first plan row, whichever event it belongs to; "" when there are no plans.
	 */
	public String serachrunplan()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select malemiles from plan  ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	
	/**
	 * malespeed of the first plan row, or "" when the plan table is empty.
	 */
	public String serachrunspeed()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select malespeed from plan  ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Lists the distinct events whose plan covers date and nowtm and whose weekrg contains day, as
	 * eventno,eventname,atttype. All bounds are strict text comparisons, so a date equal to
	 * startdt or enddt, or a time equal to starttm or endtm, is excluded.
	 */
	public List<String> serachrunplanByTime(String date,String nowtm,String day)
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// instr returns the 1-based position of day inside weekrg, and a non-zero position
			// counts as true. For example, day "3" in weekrg "135" gives 2, and the row is kept,
			// while a missing day gives 0 and the row is dropped.
			Cursor cursor = db.rawQuery("select distinct eventno,eventname,atttype from plan where startdt < ? and enddt > ? and starttm < ? and endtm > ? and instr(weekrg, ?)", new String[]
					{ String.valueOf(date), String.valueOf(date), String.valueOf(nowtm), String.valueOf(nowtm), String.valueOf(day) });
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String eventno = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(1));
				String eventname = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(2));
				String atttype = cursor.getString(columnIndex);
				list.add(eventno+","+eventname+","+atttype);
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Every plan row as eventno,eventname. No distinct is used, so duplicate events appear once
	 * per row.
	 */
	public List<String> serachrunplanall()
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select eventno,eventname from plan", null);
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String eventno = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(1));
				String eventname = cursor.getString(columnIndex);
				list.add(eventno+","+eventname);
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Name of the open module with this id. The text column is compared with the number 1 under
	 * text affinity, so it matches the text '1'. With several rows the last in ordernum order
	 * wins.
	 */
	public String serachMokuaiforName(String id)
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select modulename from moukuai where id = ? and ifopen = 1 order by ordernum", new String[]
					{ String.valueOf(id) });
			int columnIndex;
			String result="";
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * absoluteurl of the open module with this id, or "" when none matches.
	 */
	public String serachMokuaiforip(String id)
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select absoluteurl from moukuai where id = ? and ifopen = 1 order by ordernum", new String[]
					{ String.valueOf(id) });
			int columnIndex;
			String result="";
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Icon bytes of the open module with this id. The preset 1024-byte array is returned when
	 * nothing matches or the query fails. A matching row whose iconsrc is null makes getBlob
	 * return null.
	 */
	public byte[] serachMokuaiforImage(String id)
	{
		byte[] string=new byte[1024];
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select iconsrc from moukuai where id = ? and ifopen = 1 order by ordernum", new String[]
					{ String.valueOf(id) });
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				string = cursor.getBlob(columnIndex);
			}
			cursor.close();
			return string;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return string;
	}
	/**
	 * Ids of the open modules whose parentid equals the argument, in ordernum order.
	 */
	public List<String> serachMokuaiforid(String id)
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select id from moukuai where parentid = ? and ifopen = 1 order by ordernum", new String[]
					{ String.valueOf(id) });
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String iconsrc = cursor.getString(columnIndex);
				list.add(iconsrc);
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Top-level open modules as "id,modulename", with the id first even though the query selects
	 * it second.
	 */
	public List<String> serachMokuai()
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select modulename,id from moukuai where parentid = 0 and ifopen = 1 order by ordernum", null);
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String modulename = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(1));
				String id = cursor.getString(columnIndex);
				list.add(id+","+modulename);
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Row count of moukuai as text, such as "0" for an empty table. "" is returned only when the
	 * query throws.
	 */
	public String serachMokuainum()
	{
		String list="";
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select count(*) from moukuai ", null);
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				list = cursor.getString(columnIndex);
			}
			cursor.close();
			
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Number of plan rows as text; "" only on failure.
	 */
	public String serachrunplanNumber()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select count(*) from plan", null);
			int columnIndex;
			String result = "";
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Number of school rows as text, whatever their status.
	 */
	public String ceshi()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select count(*) from school", null);
			int columnIndex;
			String result = "";
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	
	/**
	 * femalemiles of the first plan row, or "" when there are no plans.
	 */
	public String serachrunplan2()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select femalemiles from plan  ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	
	/**
	 * femalespeed of the first plan row, or "" when there are no plans.
	 */
	public String serachrunspeed2()
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("select femalespeed from plan  ", null);
			int columnIndex;
			String result = "";
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				result = cursor.getString(columnIndex);
			}
			cursor.close();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Every fence name in table order, with duplicates kept.
	 */
	public List<String> serachGroundName(String hm)
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select name from fencing", null);
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String name = cursor.getString(columnIndex);
				list.add(name);
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Names of fences for this event whose plan time window strictly contains hm. The where clause
	 * tests plan columns, so fences with no plan row drop out despite the left join. "group by
	 * f.name" leaves one entry per name.
	 */
	public List<String> serachGroundByNo(String eventno,String hm)
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select f.eventno,f.name,f.center,f.radius,f.points from fencing f left join plan p on f.eventno=p.eventno where f.eventno = ? and p.starttm < ? and p.endtm > ? group by f.name", new String[]
					{ String.valueOf(eventno), String.valueOf(hm), String.valueOf(hm) });
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String eventno1 = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(1));
				String eventname = cursor.getString(columnIndex);
				list.add(eventname);
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Shape strings for every fence with this name whose plan time window contains hm. Without
	 * grouping, a fence whose event has several matching plan rows appears once per row.
	 */
	public List<String> serachGroundParam(String eventname,String hm)
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select f.eventno,f.center,f.radius,f.points,f.id from fencing f left join plan p on f.eventno=p.eventno where f.name = ? and p.starttm < ? and p.endtm > ?", new String[]
					{ String.valueOf(eventname), String.valueOf(hm), String.valueOf(hm) });
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String eventno = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(1));
				String center = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(2));
				String radius = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(3));
				String points = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(4));
				String id = cursor.getString(columnIndex);
				// fences without a center are polygons, the others circles
				if(StringUtils.isBlank(center)){
					// A fence with id "7", a blank center and points "p" gives "poly@7@p".
					list.add("poly@"+id+"@"+points);
				}else{
					// A fence with center "c" and radius "r" gives "circ@c;r". The id is not part
					// of a circle entry.
					list.add("circ@"+center+";"+radius);
				}
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Fences with this event number and name as "id;points;runtype", separated by semicolons
	 * rather than commas.
	 */
	public List<String> serachGroundruntype(String eventno,String groundname,String hm)
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select id,points,runtype from fencing where eventno = ? and name = ?", new String[]
					{ String.valueOf(eventno), String.valueOf(groundname) });
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String id = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(1));
				String points = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(2));
				String runtype = cursor.getString(columnIndex);
				list.add(id+";"+points+";"+runtype);
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * points of the first fence with this id. The result is "" when none exists, and null when the
	 * row exists but points is null.
	 */
	public String serachGroundruntype(String id)
	{
		try
		{
			String points="";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select points from fencing where id = ?", new String[]
					{ String.valueOf(id) });
			int columnIndex;
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				points = cursor.getString(columnIndex);
			}
			cursor.close();
			return points;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * Point lists whose areaid equals the argument, as "id@pointarray".
	 */
	public List<String> serachPoints(String id)
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select id,pointarray from passpoint where areaid = ?", new String[]
					{ String.valueOf(id) });
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String id1 = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(1));
				String points = cursor.getString(columnIndex);
				list.add(id1+"@"+points);
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * Point lists of one event as "id@pointarray@areaid", with "null" for a blank areaid. The
	 * columns are read by index 0, 2, then 1, so the output order differs from the select order.
	 */
	public List<String> serachPointsByEventno(String eventno)
	{
		List<String> list=new ArrayList<String>();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select id,areaid,pointarray from passpoint where eventno = ?", new String[]
					{ String.valueOf(eventno) });
			int columnIndex;
			while (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				String id1 = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(2));
				String points = cursor.getString(columnIndex);
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(1));
				String areaid = cursor.getString(columnIndex);
				list.add(id1+"@"+points+"@"+(StringUtils.isBlank(areaid)?"null":areaid));
			}
			cursor.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return list;
	}
	/**
	 * pointarray of the point-list row with this id, or "" when none exists.
	 */
	public String serachPointsforid(String id)
	{
		try
		{
			String points="";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select pointarray from passpoint where id = ?", new String[]
					{ String.valueOf(id) });
			int columnIndex;
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				points = cursor.getString(columnIndex);
			}
			cursor.close();
			return points;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}
	/**
	 * atttype of the first plan row with this event number, or "" when none matches or the query
	 * fails.
	 */
	public String serachatttype(String eventno)
	{
	try
		{
			String points="";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select atttype from plan where eventno = ?", new String[]
					{ String.valueOf(eventno) });
			int columnIndex;
			if (cursor.moveToNext())
			{
				columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
				points = cursor.getString(columnIndex);
			}
			cursor.close();
			return points;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("zxld", e.getMessage());
		}
		return "";
	}

}
