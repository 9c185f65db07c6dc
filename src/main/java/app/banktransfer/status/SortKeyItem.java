package app.banktransfer.status;

public class SortKeyItem implements Comparable<SortKeyItem>{


    private String sortKey;

    private String label;


    public SortKeyItem(String key,String label){

        this.sortKey=key;
        this.label=label;


    }


    /**
     * Orders by sort key alone. It throws NullPointerException if either item's key is null.
     */
    @Override
    public int compareTo(SortKeyItem another) {

        return sortKey.compareTo(another.getSortKey());
    }






    public String getLabel() {

        return label;
    }



    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }


}
