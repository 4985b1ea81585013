/*
 * Opens the app's SQLite database, shipped prepackaged as database1.db and opened through
 * SQLiteAssetHelper, and wraps reads and writes of its tables. Insert methods take ContentValues,
 * for example from DigiAfatProvider, and write one row to a fixed table. Query methods build raw
 * SQL by string concatenation and return an open Cursor that the caller reads and closes. Many
 * queries read static fields of other classes (ClenikPage, Darmani, AfatKosh, CompanyAdapter and
 * the tedad counters of the update services), so those fields must hold the intended values before
 * the call. User text passes through escapeQuote before it goes into a quoted literal.
 */
package com.ralbeno.digiafat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper
{
    /**
     * SQLiteAssetHelper looks for a file of this name among the app's assets and copies it into
     * place the first time the database is opened.
     */
    private static final String DATABASE_NAME = "database1.db";

    public DatabaseOpenHelper(Context context){
        // Opened at version 1 with the default cursor factory (null).
        super(context, DATABASE_NAME, null, 1);
    }

    // doubles single quotes so the text can sit inside an SQL string literal
    private static String escapeQuote(String text){
        // A null text stays null; when a null is later concatenated into a query string it becomes
        // the four letters null. Example: O'Neil becomes O''Neil.
        return text==null?null:text.replace("'","''");
    }


    ////// ذخیره سازی جداول اصلی

    public long insertToDigiData(ContentValues values){
        // Each insert method opens the writable database, inserts one row and returns the new row
        // id, which SQLiteDatabase.insert sets to -1 on failure; the database is left open.
        SQLiteDatabase db = this.getWritableDatabase();
        long newRowId = db.insert("digi_data", null, values);
        return newRowId;
    }

    public long insertToDigiAkhbar(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows for the akhbar table.
        long newRowId = db.insert("akhbar", null, values);
        return newRowId;
    }

    public long insertToDigiDarmani(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows for the darmani table.
        long newRowId = db.insert("darmani", null, values);
        return newRowId;
    }

    public long insertToDigiBook(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        long newRowId = db.insert("digi_book", null, values);
        return newRowId;
    }

    public long insertToDigiClenik(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        long newRowId = db.insert("digi_clenik", null, values);
        return newRowId;
    }

    public long insertToDigiCompany(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        long newRowId = db.insert("digi_company", null, values);
        return newRowId;
    }

    public long insertToDigiProduct(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        long newRowId = db.insert("digi_product", null, values);
        return newRowId;
    }

    public long insertToDigiHelps(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        // Helps go to digi_list, the table that getFromDigiHelps reads.
        long newRowId = db.insert("digi_list", null, values);
        return newRowId;
    }

    public long insertToDigiHelpsMassage(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        // Writes to digi_data, the same table as insertToDigiData; getFromDigiHelpsMassage later
        // tells help messages apart by data_id and data_key.
        long newRowId = db.insert("digi_data", null, values);
        return newRowId;
    }


    /////// دریافت آماری های جداول



    public Cursor getFromAboutMeDigiData(){
        SQLiteDatabase db = this.getReadableDatabase();
        // In LIKE, '_' matches any one character, so '_contantus' matches any one character
        // followed by contantus, for both data_key and data_id.
        String selectQuery =
                "select * from digi_data WHERE [data_key] like '_contantus' and [data_id] like '_contantus' ORDER BY id ASC\n";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }
    public Cursor getFromDigiBook(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows grow in pages of ten. For example, tedad 3 gives LIMIT 30 and tedad 0 gives LIMIT
        // 0, which returns no rows.
        String selectQuery =
                "select * from digi_book ORDER BY name ASC LIMIT "+ PeyvastHaUpdateService.tedad*10;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getCountFromDigiBook(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns a one-row cursor whose single column holds the count; callers read column 0
        // after moving to the first row.
        String selectQuery =
                "select count(id) from digi_book ";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiBook(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        // Spaces become '%' before quoting, so words match in order with anything between them:
        // "red apple" becomes '%red%apple%' and also matches "red sweet apple". This throws if
        // search is null.
        search = escapeQuote(search.replace(" ","%"));
        String selectQuery =
                "select * from digi_book where name like '%"+search+"%' ORDER BY name ASC";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    /**
     * Returns every city row, ordered by id, with no paging.
     */
    public Cursor getFromDigiCity(){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery =
                "select * from digi_city ORDER BY id";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }
    public Cursor getFromDigiCity(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        search = escapeQuote(search.replace(" ","%"));
        // A row matches when either province or city contains the search; results are sorted by
        // province.
        String selectQuery ="select * from digi_city where"
                +" province"
                +" like '%"+search+"%'"
                +" or city"
                +" like '%"+search+"%'"
                +" ORDER BY province ASC";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }


    public Cursor getFromDigiClenik(){
        SQLiteDatabase db = this.getReadableDatabase();

        // A positive ClenikPage.city keeps rows whose united value is at most that number; zero or
        // below applies no filter. For example, city 4 keeps united 1 to 4. The row count is
        // capped at ClenikHaUpdateService.tedad times ten.
        String selectQuery =
                "select * from digi_clenik "
                        +((ClenikPage.city>0)?
                        "where united <="+ ClenikPage.city
                        :""
                )

                +" ORDER BY name,sorts,city "
                +" LIMIT "+ClenikHaUpdateService.tedad*10;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return  cursor;
    }

    public Cursor getCountFromDigiClenik(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Uses the same united condition as getFromDigiClenik() so the count matches the unpaged
        // list; the ORDER BY does not change a count.
        String selectQuery =
                "select count(id) from digi_clenik "
                        +((ClenikPage.city>0)?
                        "where united <="+ ClenikPage.city
                        :""
                )
                        +" ORDER BY [united] ";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiClenik(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        search = escapeQuote(search.replace(" ","%"));
        // cityName is escaped separately, but the null test below reads ClenikPage.cityName
        // itself; the two agree because escapeQuote keeps null as null.
        String cityName = escapeQuote(ClenikPage.cityName);
        // Two groups are ORed together: name matches and address matches, each under the same city
        // condition. With city above -1 each group also needs united at most city and, when a
        // cityName is set, a city containing that name. Here the test is above -1, while
        // getFromDigiClenik() uses above 0.
        String selectQuery ="select * from digi_clenik where ("

                +((ClenikPage.city>-1)?" united <="+ ClenikPage.city+
                (ClenikPage.cityName!=null?
                        " and city like '%"+cityName+"%'"
                        :""
                )+" and "
                :""
        )

                +"  name like '%"+search+"%') "
                +"or ("

                +((ClenikPage.city>-1)?" united <="+ ClenikPage.city+
                (ClenikPage.cityName!=null?
                        " and city like '%"+cityName+"%'"
                        :""
                )+" and "
                :""
        )

                +"  address like '%"+search+"%')"

                +" ORDER BY name,sorts,city";

        // When ClenikPage.filter is set, the query is rebuilt with city2 and an exact united match
        // in place of the at-most match; the first query string is then discarded.
        if(ClenikPage.filter){
            selectQuery ="select * from digi_clenik where ("

                    +((ClenikPage.city2>-1)?" united ="+ ClenikPage.city2+
                    (ClenikPage.cityName!=null?
                            " and city like '%"+cityName+"%'"
                            :""
                    )+" and "
                    :""
            )

                    +"  name like '%"+search+"%') "
                    +"or ("

                    +((ClenikPage.city2>-1)?" united ="+ ClenikPage.city2+
                    (ClenikPage.cityName!=null?
                            " and city like '%"+cityName+"%'"
                            :""
                    )+" and "
                    :""
            )

                    +"  address like '%"+search+"%')"

                    +" ORDER BY name,sorts,city";
        }
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiClenikAll(){
        SQLiteDatabase db = this.getReadableDatabase();
        // GROUP BY city returns each distinct city once; city1 set to -1 lists cities from all
        // united values, and any other value keeps only rows with that exact united.
        String selectQuery =
                "select city from digi_clenik  "
                        +((ClenikPage.city1!=-1)?
                        " where united ="+ ClenikPage.city1
                        :" "
                )
                +" GROUP BY city"
                +" ORDER BY name,sorts,city";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return  cursor;
    }

    public Cursor getFromDigiCompanyProduct(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Company lists in digi_product are dash-separated. The four patterns match the company
        // alone, at the start, in the middle or at the end of such a list. For company 5: "5",
        // "5-8", "3-5-8" and "3-5" match, while "15" and "5x" do not.
        String punc = "-";
        String company = escapeQuote(String.valueOf(CompanyAdapter.company));
        String selectQuery =
                 "select * from digi_product where "
                +" company like'"+ company+"' "
                +" or company like'"+ company+punc+"%'"
                +" or company like'%"+punc+ company+punc+"%' "
                +" or company like'%"+punc+ company+"' ";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getCountFromDigiCompanyProduct(){
        SQLiteDatabase db = this.getReadableDatabase();
        String punc = "-";
        // Builds the same four-pattern company condition as getFromDigiCompanyProduct() so the
        // count equals that list's size.
        String company = escapeQuote(String.valueOf(CompanyAdapter.company));
        String selectQuery =
                "select count(id) from digi_product where "
                        +" company like'"+ company+"' "
                        +" or company like'"+ company+punc+"%'"
                        +" or company like'%"+punc+ company+punc+"%' "
                        +" or company like'%"+punc+ company+"' ";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiCompanyProduct(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        String punc = "-";
        search = escapeQuote(search.replace(" ","%"));
        String company = escapeQuote(String.valueOf(CompanyAdapter.company));
        // Each of the two ORed groups repeats the company condition, so a row must belong to the
        // company and contain the search in either type1 or description.
        String selectQuery ="select * from digi_product "
                +"where "
                +"(( company like'"+ company+"' "
                +" or company like'"+ company+punc+"%'"
                +" or company like'%"+punc+ company+punc+"%' "
                +" or company like'%"+punc+ company+"' "
                +")  and type1"
                +" like '%"+search+"%')"
                +" or (( company like'"+ company+"' "
                +" or company like'"+ company+punc+"%'"
                +" or company like'%"+punc+ company+punc+"%' "
                +" or company like'%"+punc+ company+"' "
                +") and description"
                +" like '%"+search+"%') ";

        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiHelps(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Not ordered, so which rows fall within the LIMIT of HelpsUpdateService.tedad times ten
        // is left to SQLite.
        String selectQuery =
                "select * from digi_list LIMIT "+ HelpsUpdateService.tedad*10;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getCountFromDigiHelps(){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery =
                "select count(id) from digi_list ";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }



    public Cursor getFromDigiHelps(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        search = escapeQuote(search.replace(" ","%"));
        String selectQuery =
                "select * from digi_list where list like '%"+search+"%' LIMIT "+ HelpsUpdateService.tedad*10;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiHelpsMassage(long helpId){
        SQLiteDatabase db = this.getReadableDatabase();
        // helpId is compared as quoted text against data_id. The '_' in '%_helpe%' matches any one
        // character, so data_key must contain some character followed by helpe.
        String selectQuery =
                "select * from digi_data where "
                        +" data_id = '"+helpId+"'"
                        +" and data_key like '%_helpe%'";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiCompany(){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery =
                "select * from digi_company ORDER BY name ASC LIMIT ".concat(String.valueOf(CompanyUpdateService.tedad*10));
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getCountFromDigiCompany(){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery =
                "select count(id) from digi_company ";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiCompany(String company){
        SQLiteDatabase db = this.getReadableDatabase();
        company = escapeQuote(company);
        // Returns only the id column of companies whose name contains the text; the text is not
        // split on spaces.
        String selectQuery =
                "select id from digi_company"+
                        "  where name like"+
                        "'%"+company+"%'";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiProduct(String search,byte filter){
        SQLiteDatabase db = this.getReadableDatabase();
        // Here search is only escaped, not split on spaces, so a phrase must appear whole.
        search = escapeQuote(search);
        String selectQuery;
        // Four branches differ only in the inner filter. type_original is 1 when AfatKosh.type is
        // 1 and 2 for any other value, and a positive filter also keeps rows whose type text
        // contains the filter digits. For example, filter 3 keeps type "3" and also "13". The
        // inner select is aliased s so the outer WHERE can search its rows.
        if(filter>0){
            if(AfatKosh.type==1){
                selectQuery =
                        "select * from " +

                                "(select * from digi_product where"+
                                " type_original =1 "+
                                "and type like '%"+filter+"%' "+
                                ")" +

                                "as s where "
                                +"cilname like '%"+search+"%'  or "
                        ;
            }else{
                selectQuery =
                        "select * from " +

                                "(select * from digi_product where"+
                                " type_original =2 "+
                                "and type like '%"+filter+"%' "+
                                ")" +

                                "as s where "
                                +"cilname like '%"+search+"%'  or "
                        ;
            }

        }else{
            if(AfatKosh.type==1){
                selectQuery =
                        "select * from " +

                                "(select * from digi_product where"+
                                " type_original =1  "+
                                ")" +

                                "as s where "
                                +"cilname like '%"+search+"%'  or "
                        ;
            }else{
                selectQuery =
                        "select * from " +

                                "(select * from digi_product where"+
                                " type_original =2  "+
                                ")" +

                                "as s where "
                                +"cilname like '%"+search+"%'  or "
                        ;
            }

        }


        // Completes the trailing "or" that every branch leaves open, so a row matches on cilname
        // or description; results are sorted by type, then sub_type.
        selectQuery +=  " description" +
                " like '%"+search+"%' "+
                " ORDER BY " +
                "[type]," +
                "[sub_type] "+
                " ASC "
        ;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiProduct(long _id){
        SQLiteDatabase db = this.getReadableDatabase();
        // Selects by primary key, so at most one row is expected; the ORDER BY keeps the same form
        // as the list queries.
        String selectQuery = "select * from " +
                "digi_product where"+
                " id= "+_id+
                " "+
                " ORDER BY " +
                "[type]," +
                "[sub_type]"+
                " ASC "
                ;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getCountFromDigiProduct(){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery =
                "select count(id) from digi_product where type_original ="+AfatKosh.type+" and  type like'%"
                +((AfatKosh.filter>0)?AfatKosh.filter+"":"")
                +"%'";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getCountFromDigiDarmani(){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery =
                "select count(id) from darmani ";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiDarmani(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        search = escapeQuote(search.replace(" ","%"));
        // A positive Darmani.city adds an exact united match, plus a city-name match when cityName
        // is set, and both branches end in "and" so the name or address test can follow. Results
        // are capped at DarmaniUpdateService.tedad times ten.
        String selectQuery ="select * from darmani where "
                +(Darmani.city>0?
                "united ="+Darmani.city+
                        (Darmani.cityName!=null?
                                " and city like '%"+escapeQuote(Darmani.cityName)+"%' and "
                                :" and "
                        )
                :""
        )
                +" (name like '%"+search+"%' or "
                +" address like '%"+search+"%')"
                +" LIMIT "+ DarmaniUpdateService.tedad*10;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return  cursor;
    }

    public Cursor getFromDigiDarmaniAll(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Lists each distinct city in darmani once; city1 set to -1 means all united values.
        String selectQuery =
                "select city from darmani  "
                        +((Darmani.city1!=-1)?
                        " where united ="+ Darmani.city1
                        :" "
                )
                    +" GROUP BY city "
                ;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return  cursor;
    }

    public Cursor getCountFromDigiAkhbar(){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery =
                "select count(id) from akhbar ";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromDigiAkhbar(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        search = escapeQuote(search.replace(" ","%"));
        // Matches title or text and is capped at AkhbarUpdateService.tedad times ten rows.
        String selectQuery ="select * from akhbar where "
                +"title like '%"+search+"%' or "
                +" text like '%"+search+"%' LIMIT "+AkhbarUpdateService.tedad*10

                ;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return  cursor;
    }



    public Cursor getFromAkhbar(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        search = escapeQuote(search.replace(" ","%"));
        // Same match as getFromDigiAkhbar but without a LIMIT, so all matching news rows come
        // back.
        String selectQuery ="select * from akhbar where "
                +"title like '%"+search+"%' or "
                +" text like '%"+search+"%' "

                ;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return  cursor;
    }
    public Cursor getFromDarmani(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        search = escapeQuote(search.replace(" ","%"));
        // Matches city, name or address with no city filter or limit.
        String selectQuery ="select * from darmani where "
                +"city like '%"+search+"%' or "
                +" name like '%"+search+"%' or "
                +" address like '%"+search+"%' "

                ;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return  cursor;
    }

    public Cursor getFromProduct(String text){
        SQLiteDatabase db = this.getReadableDatabase();
        text = escapeQuote(text);

        // Searches six text columns of every product, whatever its type_original, with the text
        // unsplit, sorted by cilname, type and sub_type.
        String selectQuery =
                "select * from  digi_product "
                        +" where cilname like '%"+text+"%' "
                        +" or  description like '%"+text+"%' "
                        +" or [used_other] like '%"+text+"%'  "
                        +" or [used_iran] like '%"+text+"%'  "
                        +" or [doc_use] like '%"+text+"%' "
                        +" or [englishname] like '%"+text+"%' "
                        +" ORDER BY " +
                        "[cilname],[type]," +
                        "[sub_type] "+

                        " ASC "
                ;
        Cursor cursor = db.rawQuery(selectQuery,null);

        return  cursor;
    }



    public Cursor getFromClenik(String text){
        SQLiteDatabase db = this.getReadableDatabase();
        text = escapeQuote(text.replace(" ","%"));
        // Unfiltered clinic search over city, name and address, with no united condition and no
        // limit.
        String selectQuery =
                "select * from digi_clenik"
                        +" where  city like '%"+text+"%'"
                        +" or  name like '%"+text+"%'"
                        +" or  address like '%"+text+"%'"
                        +" ORDER BY name,sorts,city "


        ;
        Cursor cursor = db.rawQuery(selectQuery,null);

        return  cursor;
    }

    public Cursor getFromCompany(String company){
        SQLiteDatabase db = this.getReadableDatabase();
        company = escapeQuote(company);
        // Like getFromDigiCompany(String) but returns every column.
        String selectQuery =
                "select * from digi_company"+
                        "  where name like"+
                        "'%"+company+"%'";
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromProduct(String search,byte filter,int type){
        SQLiteDatabase db = this.getReadableDatabase();
        // Same branch structure as getFromDigiProduct(String, byte), except that type_original
        // comes from the type argument rather than AfatKosh.type.
        search = escapeQuote(search);
        String selectQuery;
        if(filter>0){
            if(type==1){
                selectQuery =
                        "select * from " +

                                "(select * from digi_product where"+
                                " type_original =1 "+
                                "and type like '%"+filter+"%' "+
                                ")" +

                                "as s where "
                                +"cilname like '%"+search+"%'  or "
                        ;
            }else{
                selectQuery =
                        "select * from " +

                                "(select * from digi_product where"+
                                " type_original =2 "+
                                "and type like '%"+filter+"%' "+
                                ")" +

                                "as s where "
                                +"cilname like '%"+search+"%'  or "
                        ;
            }

        }else{
            if(type==1){
                selectQuery =
                        "select * from " +

                                "(select * from digi_product where"+
                                " type_original =1  "+
                                ")" +

                                "as s where "
                                +"cilname like '%"+search+"%'  or "
                        ;
            }else{
                selectQuery =
                        "select * from " +

                                "(select * from digi_product where"+
                                " type_original =2  "+
                                ")" +

                                "as s where "
                                +"cilname like '%"+search+"%'  or "
                        ;
            }

        }


        // Completes the open "or" with four more columns, so a row matches when the search appears
        // in cilname, description, used_other, used_iran, doc_use or englishname.
        selectQuery +=  " description" +
                " like '%"+search+"%'  or "+ "[used_other]"+
                " like '%"+search+"%'  " +
                " or [used_iran]"+
                " like '%"+search+"%'  " +
                " or [doc_use]"+
                " like '%"+search+"%' " +
                " or [englishname]"+
                " like '%"+search+"%' "+

                " ORDER BY " +
                "[cilname],[type]," +
                "[sub_type] "+

                " ASC "
        ;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromProduct(String search,byte filter,String giyah,String bimari){
        SQLiteDatabase db = this.getReadableDatabase();
        giyah = escapeQuote(giyah);
        bimari = escapeQuote(bimari);

        String selectQuery = "";
        // With a positive filter, rows whose type contains the filter digits are kept; a row then
        // matches when giyah and bimari both occur within the same one of four text columns.
        if(filter>0){

            selectQuery =
                    "select * from " +

                            "(select * from digi_product where"+
                            "  type like '%"+filter+"%' "+
                            ")" +

                            "as s where "
                            +" ([used_other]" +
                            " like '%"+giyah+"%' " +
                            " and " +
                            " [used_other]" +
                            " like '%"+bimari+"%' " +
                            ") "

                            +"or " +

                            "([used_iran]"+
                                    " like '%"+giyah+"%' " +
                                    " and " +
                                    " [used_iran]"+
                                    " like '%"+bimari+"%' " +
                                    ") "

                            +"or " +

                            "([doc_use]"+
                                    " like '%"+giyah+"%' " +
                                    " and " +
                                    " [doc_use]"+
                                    " like '%"+bimari+"%' " +
                            ") "

                            +"or " +

                            "([englishname]"+
                                    " like '%"+giyah+"%' " +
                                    " and " +
                                    " [englishname]"+
                                    " like '%"+bimari+"%' " +
                                    ") "

                            +"ORDER BY " +
                            "[cilname],[type]," +
                            "[sub_type] "+
                            " ASC "
            ;
        }


        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }

    public Cursor getFromProduct(String search,boolean b){
        SQLiteDatabase db = this.getReadableDatabase();
        search = escapeQuote(search);
        // Searches all products with no type_original or type filter, over the same six columns as
        // getFromProduct(String, byte, int).
        String selectQuery = "select * from digi_product"
                        +" where  cilname like '%"+search+"%'  or ";


        selectQuery += " description"
                +" like '%"+search+"%'  or "+ "[used_other]"+
                " like '%"+search+"%'  " +
                " or [used_iran]"+
                " like '%"+search+"%'  " +
                " or [doc_use]"+
                " like '%"+search+"%' " +
                " or [englishname]"+
                " like '%"+search+"%' "+

                " ORDER BY " +
                "[cilname],[type]," +
                "[sub_type] "+

                " ASC "
        ;
        Cursor cursor = db.rawQuery(selectQuery,null);
        return cursor;
    }


}
