/*
 * Keeps 43 ints of saved state in a record store named PoTeCanvas, each record holding them as 172
 * bytes written by DataOutputStream. The constructor opens or creates the store and loads the
 * newest record; on an empty store it writes the defaults as a first record instead. Later, save
 * either appends a record or overwrites the one recordId points at. If the store cannot be opened,
 * load and save return early and values stay at zero.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordManager
{
    public RecordStore recordStore;
    /**
     * The id that load read, or that save(false) added; save(true) writes to it.
     */
    private int recordId;
    public int[] values;

    public RecordManager()
    {
        recordStore = null;
        values = new int[43];
        try
        {
            recordStore = RecordStore.openRecordStore("PoTeCanvas", true);
        }
        catch(Exception e)
        {
        }
        load();
    }

    private void load()
    {
        if(recordStore == null)
        {
            return;
        }
        try
        {
            if(recordStore.getNumRecords() == 0)
            {
                setDefaults();
                save(false);
            } else
            {
                // Next id minus one is taken as the newest record; for example, after records 1
                // and 2 the next id is 3, so record 2 is read. This assumes that record was not
                // deleted.
                recordId = recordStore.getNextRecordID();
                if(recordId > 0)
                {
                    recordId--;
                }
                byte data[];
                if((data = recordStore.getRecord(recordId)) != null)
                {
                    DataInputStream dataInput = new DataInputStream(new ByteArrayInputStream(data));
                    // Reads in the same order save writes. A shorter record throws EOFException,
                    // which is caught below and leaves the remaining values as they were.
                    for(int i = 0; i < 43; i++)
                    {
                        values[i] = dataInput.readInt();
                    }
                } else
                {
                    setDefaults();
                }
            }
        }
        catch(Exception e) { }
        System.gc();
    }

    /**
     * With overwrite true, recordId must name an existing record; with false, a new record is
     * appended and its id is kept for later overwrites.
     */
    public final void save(boolean overwrite)
    {
        if(recordStore == null)
        {
            return;
        }
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream(byteOutput);
        try
        {
            for(int i = 0; i < 43; i++)
            {
                dataOutput.writeInt(values[i]);
            }
        }
        catch(IOException e) { }
        byte data[] = byteOutput.toByteArray();
        try
        {
            if(overwrite)
            {
                recordStore.setRecord(recordId, data, 0, data.length);
            } else
            {
                recordId = recordStore.addRecord(data, 0, data.length);
            }
        }
        catch(RecordStoreException e) { }
        System.gc();
    }

    /**
     * Only fills the array; a caller must save afterwards to persist it, as load does for an empty
     * store.
     */
    public final void setDefaults()
    {
        values[0] = 0;
        values[1] = 0;
        values[2] = 3;
        values[3] = 3;
        values[4] = 0;
        values[5] = 2;
        values[6] = 1;
        values[7] = 75;
        values[8] = 1;
        values[9] = 1;
        values[10] = 1;
        values[11] = 1;
        values[12] = 1;
        values[13] = 1;
        values[14] = 1;
        values[15] = 1;
        values[16] = 1;
        values[17] = 1;
        values[18] = 1;
        values[19] = 1;
        values[20] = 1;
        values[21] = 1;
        values[22] = 1;
        values[23] = 1;
        values[24] = 0;
        values[25] = 0;
        values[26] = 180;
        values[27] = 180;
        values[28] = 1;
        values[29] = 0;
        values[30] = 0;
        for(int i = 0; i < 12; i++)
        {
            values[31 + i] = 0;
        }
    }
}
