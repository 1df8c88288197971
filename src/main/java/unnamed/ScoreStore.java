/*
 * Keeps a high-score list in a Vector, ordered highest first by insertScore and capped at
 * maxRecords (10), and persists it to an RMS record store. Each record holds an int score followed
 * by a long time. save deletes and rewrites the whole store; load replaces the vector with at most
 * 10 records read from ids 1 up to the record count. releaseRecords drops the vector, so size and
 * insertScore need a load first. Storage errors are swallowed, and save and load both return true.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class ScoreStore {
	private String storeName;
	private Vector records;
	private int maxRecords;

	public ScoreStore(String name){
		maxRecords = 10;
		records = new Vector();
		storeName = name;
	}

	public final boolean save(){
		try{
			// Deleting first means the rewritten records take ids from 1 in list order, which is
			// the range load reads.
			RecordStore.deleteRecordStore(storeName);
		}
		catch(Exception e){
			// ignored
		}

		try{
			// The second argument creates the store if it does not exist.
			RecordStore rs = RecordStore.openRecordStore(storeName, true);
			for(int i = 0; i < records.size(); ++i){
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
	            DataOutputStream dos = new DataOutputStream(bos);
	            ScoreRecord sr = (ScoreRecord)records.elementAt(i);
	            dos.writeInt(sr.score);
	            dos.writeLong(sr.time);
	            dos.flush();
	            byte[] res = bos.toByteArray();
	            rs.addRecord(res, 0, res.length);
	            dos.close();
	            bos.close();
			}
			rs.closeRecordStore();
		}
		catch(Exception e){
			// ignored
		}

		return true;
	}

	/**
	 * Clear all data.
	 */
	public final void clear(){
		try{
			RecordStore.deleteRecordStore(storeName);
			// The list is emptied only when the delete succeeds; if the delete throws, the loaded
			// records remain.
			records.removeAllElements();
		}
		catch(Exception e){
			// ignored
		}
	}

	public final boolean load(){
		int i;
		// A fresh vector is made even if reading fails, so a failed load leaves an empty table.
		records = new Vector();
		try{
			RecordStore rs = RecordStore.openRecordStore(storeName, true);
			int count = rs.getNumRecords();
			if(maxRecords > 0 && count > maxRecords){
				count = maxRecords;
			}

			for(i = 1; i <= count; ++i){
				int recordSize = rs.getRecordSize(i);
				// Records of size 0 are skipped rather than read.
				if(recordSize <= 0){
					continue;
				}
				
				byte[] data = rs.getRecord(i);
				ByteArrayInputStream bin0 = new ByteArrayInputStream(data);
	            DataInputStream din0 = new DataInputStream(bin0);

	            ScoreRecord r = new ScoreRecord();
	            r.score = din0.readInt();
	            r.time = din0.readLong();
	            records.addElement(r);
	            
	            din0.close();
	            bin0.close();
			}

			rs.closeRecordStore();
		}
		catch(Exception e){
			// ignored
		}

		return true;
	}

	public final void releaseRecords(){
		records = null;
	}

	public final int insertScore(int score){
		int i;
		for(i = 0; i < records.size(); ++i){
			ScoreRecord r = (ScoreRecord)records.elementAt(i);
			// Stops at the first entry not above the new score, so a tie goes before equal scores:
			// inserting 300 into 500, 300, 300 gives index 1.
			if(r.score <= score){
				break;
			}
		}
		// A position of 10 or more means the score misses the table; nothing is inserted and -1 is
		// returned.
		if(maxRecords > 0 && i >= maxRecords){
			return -1;
		}

		ScoreRecord r = new ScoreRecord();
		r.score = score;
		r.time = System.currentTimeMillis();
		records.insertElementAt(r, i);
		// The row pushed past maxRecords falls off, so a full table keeps its size.
		if(maxRecords > 0 && records.size() > maxRecords){
			records.removeElementAt(maxRecords);
		}
		// ScoreScreen uses the returned index to scroll to the new row and highlight it.
		return i;
	}

	/**
	 * Get score time
	 * @param i Index of record within store.
	 * @return Time the score was recorded, in milliseconds
	 */
	public final long getTime(int i){
		ScoreRecord r = (ScoreRecord)records.elementAt(i);
		return r.time;
	}
	
	public final int getScore(int i){
		ScoreRecord r = (ScoreRecord)records.elementAt(i);
		return r.score;
	}
	
	public final int size(){
		return records.size();
	}
}
