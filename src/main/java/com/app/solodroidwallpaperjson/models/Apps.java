/*
 * Gson target for one element of the stored apps array.
 */
package com.app.solodroidwallpaperjson.models;

public class Apps {

    public String privacy_policy_url;
    public String featured_categories;

}
