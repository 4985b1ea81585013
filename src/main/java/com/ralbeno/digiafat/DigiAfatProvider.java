/*
 * Lets other components write rows into the app database through content URIs under the authority
 * digi.afat.provider. A static UriMatcher maps each path name to a code, and insert() switches on
 * that code to call the matching DatabaseOpenHelper insert method, creating a new helper on each
 * call. Only insert is supported; query, update, delete and getType throw
 * UnsupportedOperationException.
 */
package com.ralbeno.digiafat;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class DigiAfatProvider extends ContentProvider {
    static final String PROVIDER_NAME = "digi.afat.provider";

    /**
     * Codes returned by uriMatcher; each is paired with the path of the same name in the static
     * block.
     */
    static final int insertToDigiData = 1;
    static final int insertToDigiBook = 2;
    static final int insertToDigiClenik = 3;
    static final int insertToDigiCompany = 4;
    static final int insertToDigiCompanyProduct = 5;
    static final int insertToDigiHelps = 6;
    static final int insertToDigiHelpsMassage = 7;
    static final int insertToDigiProduct = 8;
    static final int insertToDigiDarmani = 9;
    static final int insertToDigiAkhbar = 10;



    /**
     * NO_MATCH is returned for unregistered paths, which insert() turns into an exception.
     */
    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {

        uriMatcher.addURI(PROVIDER_NAME, "insertToDigiData", insertToDigiData);
        uriMatcher.addURI(PROVIDER_NAME, "insertToDigiBook", insertToDigiBook);
        uriMatcher.addURI(PROVIDER_NAME, "insertToDigiClenik", insertToDigiClenik);
        uriMatcher.addURI(PROVIDER_NAME, "insertToDigiCompany", insertToDigiCompany);
        // Both this path and insertToDigiProduct end at the digi_product table.
        uriMatcher.addURI(PROVIDER_NAME, "insertToDigiCompanyProduct", insertToDigiCompanyProduct);
        uriMatcher.addURI(PROVIDER_NAME, "insertToDigiHelps", insertToDigiHelps);
        uriMatcher.addURI(PROVIDER_NAME, "insertToDigiHelpsMassage", insertToDigiHelpsMassage);
        uriMatcher.addURI(PROVIDER_NAME, "insertToDigiProduct", insertToDigiProduct);
        uriMatcher.addURI(PROVIDER_NAME, "insertToDigiDarmani", insertToDigiDarmani);
        uriMatcher.addURI(PROVIDER_NAME, "insertToDigiAkhbar", insertToDigiAkhbar);

    }
    public DigiAfatProvider() {
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }



    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri _uri = ContentUris.withAppendedId(uri,0);
        // getContext() is valid once the system has attached the provider, so the helper is
        // created here rather than in the constructor.
        DatabaseOpenHelper db = new DatabaseOpenHelper(getContext());

        switch (uriMatcher.match(uri)){

            case insertToDigiData:
                db.insertToDigiData(values);
                break;
            case insertToDigiBook:
                db.insertToDigiBook(values);
                break;
            case insertToDigiClenik:
                db.insertToDigiClenik(values);
                break;
            case insertToDigiCompany:
                db.insertToDigiCompany(values);
                break;
            case insertToDigiCompanyProduct:
                // Company-product rows are stored in digi_product, where the company column holds
                // dash-separated company values.
                db.insertToDigiProduct(values);
                break;
            case insertToDigiHelps:
                db.insertToDigiHelps(values);
                break;
            case insertToDigiHelpsMassage:
                // Help messages are written into digi_data.
                db.insertToDigiHelpsMassage(values);
                break;
            case insertToDigiProduct:
                db.insertToDigiProduct(values);
                break;
            case insertToDigiDarmani:
                db.insertToDigiDarmani(values);
                break;
            case insertToDigiAkhbar:
                db.insertToDigiAkhbar(values);
                break;
            default:
                // Any path not registered in uriMatcher ends here.
                throw new UnsupportedOperationException("Not yet implemented");
        }

        return _uri;
    }

    @Override
    public boolean onCreate() {

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

}
