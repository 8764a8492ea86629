package app.xtream;

import java.util.ArrayList;

/**
 * One series of an Xtream account; seasons and episodes are filled when its details are loaded.
 */
public final class SeriesItem {
    public Integer num;
    public String name;
    public Integer seriesId;
    public String cover;
    public String plot;
    public String cast;
    public String director;
    public String genre;
    public String release;
    public String modified;
    public String rating;
    public String ratingFive;
    public String trailer;
    public String runtime;
    public String categoryId;
    public ArrayList seasons;
    public ArrayList episodes;
}
