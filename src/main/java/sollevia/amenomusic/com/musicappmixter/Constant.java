/*
 * Holds the genre names shown as categories, the ccMixter query URL for each genre and a
 * background colour per grid cell. The three arrays run in parallel, one entry per index, and each
 * has 18 entries. Adding or removing a genre therefore means changing all three at the same
 * position.
 */
package sollevia.amenomusic.com.musicappmixter;

public class Constant {

    public static String[] categoryArray = {
            "hip hop", "rock", "electro", "pop", "techno", "house", "jazz", "blues", "alternative",
            "funk", "folk", "trance", "classical", "country", "latin", "r n b", "disco", "rap"};

    /**
     * Each link asks ccMixter for up to 50 JSON uploads with that tag, sorted by num_scores;
     * spaces in the names become underscores in the tags, as in r n b and r_n_b.
     */
    public static String[] categoryLinks = {
            "http://ccmixter.org/api/query?f=js&sort=num_scores&tags=hip_hop&limit=50",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=rock",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=electro",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=pop",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=techno",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=house",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=jazz",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=blues",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=alternative",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=funk",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=folk",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=trance",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=classical",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=country",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=latin",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=r_n_b",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=disco",
            "http://ccmixter.org/api/query?f=js&sort=num_scores&limit=50&tags=rap"};

    /**
     * GridViewAdapter takes colors[position] for each cell, so the grid must never hold more items
     * than this array has entries; some colours appear twice.
     */
    public static String[] colors = {"#2BBFF0", "#B82BF0", "#41A31A", "#DB852A",
            "#2ADB82", "#DB2A68", "#2E2E18", "#A073BA", "#DEA543", "#43C9DE",
            "#8A7A76", "#FC532D", "#7B8BB8", "#DB4BB0", "#918C90", "#B82BF0",
            "#41A31A", "#DB852A"};
}
