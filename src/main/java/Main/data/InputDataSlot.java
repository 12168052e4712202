/*
 * Stores one input row as a float array whose positions follow the static DATA_NAMES list shared
 * by all slots. Name-based access resolves a name to its position through getIndexOf.
 * updateColumnNames edits the shared list and returns the old positions it dropped; each slot then
 * passes these to removeDataFields before addDataFields pads it for the appended names. Because
 * the names are static and the values belong to each instance, a slot's array matches the list
 * only after that per-slot step.
 */
package Main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Data class for InputTable
 */
public class InputDataSlot
{
    private float[] data;

    public static final String[] DATA_NAMES_CONST = {
                                        "P",
                                        "G",
                                        "Q"
                                      };

    public static String[] DATA_NAMES = {
                                        "P",
                                        "G",
                                        "Q"
                                      };

    public InputDataSlot()
    {
        // A new slot takes the current name count, with every value 0.
        data = new float[DATA_NAMES.length];
    }

    public InputDataSlot(float[] d)
    {
        // Keeps the given array itself, so later writes through the caller's reference show here.
        data = d;
    }

    public void setData(String name, float value)
    {
       // An unknown name gives index -1 and an ArrayIndexOutOfBoundsException.
       data[getIndexOf(name)] = value;
    }

    public float getData(String name)
    {
        return data[getIndexOf(name)];
    }

    public float getDataAt(int index)
    {
        return data[index];
    }

    public void setDataAt(int index, float value)
    {
        data[index] = value;
    }

    /**
     *
     * @param number -  number of fields to add. the width is adjusted using this number, therefore it must be proceeded -1
     */
    public void addDataFields(int number)
    {
        if(number > 0)
        {
            // Grows by number-1: length 3 with number 3 becomes 4, and number 1 makes a
            // same-length copy. New entries are 0.
            float[] tmpData = new float[data.length+number-1];
            System.arraycopy(data, 0, tmpData, 0, data.length);
            data = tmpData;
        }
    }

    public void removeDataFields(int[] indexes)
    {
        // indexes must be ascending, distinct and in range. Example: length 5 with {1,3} copies
        // d0, then d2 (pos 2), then the rest d4, giving [d0,d2,d4].
        float[] tmpData = new float[data.length-indexes.length];
        int pos = 0; int j = 0;
        for(int i=0; i<indexes.length; i++)
        {
            // copy until indexes
            System.arraycopy(data, pos, tmpData, j, indexes[i]-pos);
            j += indexes[i]-pos;
            pos = indexes[i]+1;
        }
        // copy the rest
        System.arraycopy(data, pos, tmpData, j, data.length-pos);
        data = tmpData;
    }

    public void removeDataField(int index)
    {
        float[] tmpData = new float[data.length-1];
        System.arraycopy(data, 0, tmpData, 0 , index);
        System.arraycopy(data, index+1, tmpData, index, data.length-index-1);
        data = tmpData;
    }

    public void removeData(String name)
    {
        int index = getIndexOf(name);
        if(index != -1)
        {
            // Shrinks the shared DATA_NAMES but only this slot's data; other slots keep their old
            // length.
            String[] tmpArray = new String[DATA_NAMES.length-1];
            float[] tmpData = new float[tmpArray.length];

            System.arraycopy(DATA_NAMES, 0, tmpArray, 0, index);
            System.arraycopy(DATA_NAMES, index+1, tmpArray, index, DATA_NAMES.length-index-1);

            System.arraycopy(data, 0, tmpData, 0, index);
            System.arraycopy(data, index+1, tmpData, index, data.length-index-1);

            DATA_NAMES = tmpArray;
            data = tmpData;
        }
    }

    /**
     * return a string with the name to be displayed in table header
     */
    public static String createRepresentationString()
    {
        String ret = "";
        for (int i = 0; i < DATA_NAMES.length; i++)
        {
            ret = ret.concat(DATA_NAMES[i]).concat(" ");

        }
        return ret;
    }

    public String createDataString()
    {
        String ret = "";
        for (int i = 0; i < DATA_NAMES.length; i++)
        {
            // Values are read in DATA_NAMES order through getData, each followed by a space.
            ret += getData(DATA_NAMES[i]) + " ";
        }
        return ret;
    }

    public static int getIndexOf(String name)
    {
        // A linear search that returns the first match, or -1 if there is none.
        for (int i=0; i<DATA_NAMES.length; i++)
        {
            if (DATA_NAMES[i].equals(name))
            {
                return i;
            }
        }
        return -1;
    }

    private static void addColumn(String name)
    {
        String[] tmpArray = new String[DATA_NAMES.length + 1];
        System.arraycopy(DATA_NAMES, 0, tmpArray, 0, DATA_NAMES.length);
        tmpArray[tmpArray.length-1] = name;
        DATA_NAMES = tmpArray;
    }


    private static int removeColumn(String name)
    {
        int index = getIndexOf(name);
        if(index != -1)
        {
            String[] tmpArray = new String[DATA_NAMES.length - 1];

            System.arraycopy(DATA_NAMES, 0, tmpArray, 0, index);
            System.arraycopy(DATA_NAMES, index + 1, tmpArray, index, DATA_NAMES.length - index - 1);

            DATA_NAMES = tmpArray;
        }
        return index;
    }

    public static int[] updateColumnNames(String[] names)
    {
        int[] indexes = new int[0];
        List removed = new ArrayList();

        // Step one records, in ascending order, the old positions of names missing from the new
        // list; removeDataFields needs this order.
        for(int i=0; i<DATA_NAMES.length; i++)
        {
            boolean found = false;
            for(int j=0; j<names.length; j++)
            {
                if(names[j].equals(DATA_NAMES[i]))
                {
                    found = true;
                    break;
                }
            }
            if(!found)
            {
                removed.add(DATA_NAMES[i]);
                int[] tmpArray = new int[indexes.length+1];
                System.arraycopy(indexes, 0, tmpArray, 0, indexes.length);
                tmpArray[tmpArray.length-1] = i;
                indexes = tmpArray;
            }
        }
        // Step two removes those names after the scan, so the positions recorded above still refer
        // to the list as it was.
        for(int i=0; i<removed.size(); i++)
        {
            removeColumn((String)removed.get(i));
        }
        // Step three appends new names at the end in the given order; kept names keep their old
        // order, and a name repeated in the input is added once. Example: P,G,Q given Q,R returns
        // {0,1} and leaves Q,R.
        for(int i=0; i<names.length; i++)
        {
            boolean found = false;
            for(int j=0; j<DATA_NAMES.length; j++)
            {
                if(names[i].equals(DATA_NAMES[j]))
                {
                    found = true;
                    break;
                }
            }
            if(!found)
            {
                addColumn(names[i]);
            }
        }
        return indexes;
    }
}
