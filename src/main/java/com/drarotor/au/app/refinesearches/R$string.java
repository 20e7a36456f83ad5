/*
 * Holds one public static int per string entry that the refine-search screens refer to. The
 * entries cover make names, sort and filter labels, price and distance wording, view-layout
 * titles, error and retry text, and yes or no answers. Callers hand these ints to resource lookups
 * to get the text, so the class holds only identifiers and never the words themselves. It has no
 * methods and keeps no state beyond these fields.
 */
package com.drarotor.au.app.refinesearches;

public final class R$string {
    /**
     * Each field is public, static and not final, so any code can overwrite it. Every reader of
     * that field would then see the new value.
     */
    public static int ad_type = 2132083334;
    public static int adapter_amount_format = 2132083335;
    public static int any = 2132083366;
    public static int audi = 2132083382;
    public static int billion_abbrev = 2132083388;
    public static int bmw = 2132083389;
    public static int category = 2132083506;
    public static int choose_different_breed = 2132083658;
    public static int choose_different_make = 2132083659;
    public static int condition = 2132083753;
    public static int dismiss = 2132083816;
    public static int distance = 2132083817;
    public static int distance_unit = 2132083820;
    /**
     * Like every field here, this is only an identifier, so its name says nothing about the length
     * of the text it points to.
     */
    public static int empty_string = 2132083844;
    public static int error = 2132083848;
    public static int error_message = 2132083860;
    public static int expand = 2132083919;
    public static int ford = 2132083968;
    public static int gallery_view = 2132083976;
    public static int holden = 2132084027;
    public static int honda = 2132084029;
    public static int hyundai = 2132084030;
    public static int kia = 2132084120;
    public static int less_than = 2132084172;
    public static int lexus = 2132084173;
    public static int list_view = 2132084179;
    public static int location = 2132084180;
    public static int max = 2132084338;
    public static int max_distance_refine_drawer_title = 2132084340;
    public static int max_price = 2132084341;
    public static int mazda = 2132084343;
    public static int mercedes = 2132084350;
    /**
     * million_abbrev and billion_abbrev are separate entries, so each abbreviation is looked up on
     * its own rather than built from the other.
     */
    public static int million_abbrev = 2132084413;
    public static int min = 2132084414;
    public static int min_price = 2132084415;
    public static int mitsubishi = 2132084416;
    public static int more_than = 2132084418;
    public static int most_recent = 2132084419;
    public static int nissan = 2132084512;
    public static int no = 2132084513;
    public static int no_results = 2132084518;
    public static int none_selected = 2132084521;
    public static int price = 2132084880;
    public static int price_range = 2132084882;
    public static int refine = 2132084915;
    public static int refine_nationwide_shipping = 2132084922;
    public static int refine_screen_title = 2132084924;
    public static int require_images = 2132084943;
    public static int search = 2132084985;
    public static int search_hint = 2132084987;
    public static int search_query = 2132084990;
    public static int sort_by_item_position = 2132085059;
    public static int sort_by_label = 2132085060;
    public static int sort_type = 2132085061;
    public static int stripe_nearby_title = 2132085370;
    public static int subaru = 2132085373;
    public static int title_activity_refine = 2132085413;
    public static int toyota = 2132085418;
    public static int try_again = 2132085422;
    public static int view_layout_type_drawer_title = 2132085461;
    public static int volkswagen = 2132085478;
    public static int yes = 2132085503;

    /**
     * Private so that no instance can be made. Code uses only the static fields.
     */
    private R$string() {
    }
}
