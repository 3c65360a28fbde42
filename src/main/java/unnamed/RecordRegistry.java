package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Обёртка над хранилищем j2me Record Management System.
 * Функциональность: чтение и запись определённых записей Registry
 */
public class RecordRegistry extends ListenerHolder {
	/** Файл БД */
	private RecordStore store;

	/** 
	 * Конструктор - Открывает файл БД если он существует, либо создаёт его и заполняет записями по умолчанию
	 * @param storeName имя БД
	 * @param version номер версии БД
	 * @param defaultRecords набор записей БД по умолчанию, используемый при создании файла БД
	 */
	public RecordRegistry(String storeName, int version, RecordSpec[] defaultRecords) {
		// open storage file
		try {
			// Opening without create first lets a first start (RecordStoreNotFoundException) be
			// told apart from an existing store.
			store = RecordStore.openRecordStore(storeName, false); // может, он уже есть?
		} catch(RecordStoreNotFoundException connotfound) {
			// it's first start
			try {
				store = RecordStore.openRecordStore(storeName, true); // нет - тогда создаём
			} catch(RecordStoreException e) {
				throw new RuntimeException(e.toString());
			}
			// Runs only for a new store; an existing store keeps its records.
			fillRecords(version, defaultRecords); // заполняем записями по умолчанию - в правильном порядке
		} catch(RecordStoreFullException e) {
			throw new RuntimeException(e.toString());
		} catch(IllegalArgumentException e) {
			throw new RuntimeException(e.toString());
		} catch(RecordStoreException e) {
			throw new RuntimeException(e.toString());
		}
		
		// Also runs after a first start, where the version matches. On a mismatch, the store is
		// deleted and refilled with defaults, and every saved value is lost.
		int ver = readVersion();
		if(ver != version) { // if registry is outdated, flush it
			try {
				// The store is closed first because deleteRecordStore fails on a store that is
				// still open.
				store.closeRecordStore();
				RecordStore.deleteRecordStore(storeName); 
				store = RecordStore.openRecordStore(storeName, true);
				fillRecords(version, defaultRecords);
			} catch(RecordStoreException e) {
				throw new RuntimeException(e.toString());
			}
		}
	}
	
	/**
	 * Заполняет файл БД номером версии и записями по умолчанию
	 * @param version текущая версия БД
	 * @param defaultRecords набор записей БД по умолчанию
	 */
	private void fillRecords(int version, RecordSpec[] defaultRecords)	{
		// Order matters here. The version must be added first so that it gets record id 1. Each
		// default record must then receive exactly desc.id, so ids must run 2, 3, … in array
		// order. A mismatch throws InvalidRecordIDException, which becomes a RuntimeException.
		try {
			byte[] versionBuffer = BinaryUtils.intToBytes(version);
			store.addRecord(versionBuffer, 0, versionBuffer.length); // first entry
			
			for(int i = 0; i < defaultRecords.length; i++) {
				RecordSpec desc = defaultRecords[i];
				// Null data is stored as an empty record.
				int recId = store.addRecord(desc.data, 0, (desc.data == null ? 0 : desc.data.length)); // save data to store
				if(recId != desc.id) {
					throw new InvalidRecordIDException();
				}
			}
		}
		catch(RecordStoreException e) {
			throw new RuntimeException(e.toString());
		}
	}

    /**
     * Возвращает номер текущей версии БД
     * @return номер версии БД
     */
	private int readVersion() {
		// Record 1 holds the version as four little-endian bytes from intToBytes.
		byte[] data = readRecord(1);
		return BinaryUtils.readInt(data, 0);
	}

	/**
	 * Closes the store and clears the reference. A second call throws.
	 */
	public final void release() {
		if(store != null) {
			try {
				store.closeRecordStore();
			} catch(RecordStoreException e) {
				throw new RuntimeException(e.toString());
			}
			store = null;
		}
		else {
			throw new RuntimeException("Registry was disposed twice");
		}
	}
	
	/**
	 * Возвращает набор байтов записи с указанным номером
	 * @param recordId номер читаемой записи
	 * @return набор байтов записи recordId
	 */
	public final byte[] readRecord(int recordId) {
		// Any store error, including an unknown id, is rethrown as a RuntimeException.
		try {
			return store.getRecord(recordId);
		}
		catch(RecordStoreException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Запись набора байтов в указанную запись БД
	 * Спецификация размера записи: нет
	 * @param recordId номер записи, в которую надо записать набор байтов
	 * @param data набор байтов, заносимых в БД
	 */
	public final void writeRecord(int recordId, byte[] data) {
		try {
			// Replaces the whole record content; data must not be null.
			store.setRecord(recordId, data, 0, data.length);
		}
		catch(RecordStoreException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Возвращает содержимое записи, интерпретированное как целочисленное
	 * Спецификация размера записи: integer
	 * @param recordId номер читаемой записи
	 * @return число, разобранное из поля записи
	 */
	public final int readIntRecord(int recordId) {
		byte[] data = readRecord(recordId);
		return BinaryUtils.readInt(data, 0);
	}

	/**
	 * Записывает целое число в запись
	 * Спецификация размера записи: integer
	 * @param recordId номер записи, в которую надо записать число
	 * @param value записываемое число
	 */
	public final void writeIntRecord(int recordId, int value) {
		byte[] data = BinaryUtils.intToBytes(value);
		writeRecord(recordId, data);
	}
	
	/**
	 * Возвращает содержимое записи, интерпретированное как байт
	 * Спецификация размера записи: byte
	 * @param recordId номер читаемой записи
	 * @return байт, разобранный из записи
	 */
	public final byte readByteRecord(int recordId) {
		byte[] data = readRecord(recordId);
		// Only the first byte is read, so an empty record throws.
		return data[0];
	}

	/**
	 * Записывает байт в указанную запись БД
	 * Спецификация размера записи: byte
	 * @param recordId номер записи, в которую надо записать байт
	 * @param data записываемый байт
	 */
	public final void writeByteRecord(int recordId, byte data) {
		byte[] buffer = new byte[1];
		buffer[0] = data;
		writeRecord(recordId, buffer);
	}
	
	/**
	 * Возвращает содержимое записи, интерпретированное как логический тип
	 * Спецификация размера записи: byte
	 * @param recordId номер читаемой записи
	 * @return логическое значение, соответствующее записанному в поле записи байту
	 */
	public final boolean readBooleanRecord(int recordId) {
		byte value = readByteRecord(recordId);
		// Any nonzero byte reads as true.
		return (value == 0 ? false : true);
	}

	/**
	 * Записывает логическое значение в запись
	 * Спецификация размера записи: byte
	 * @param recordId номер записи, в которую надо записать значение
	 * @param value записываемое значение
	 */
	public final void writeBooleanRecord(int recordId, boolean value) {
		writeByteRecord(recordId, (byte) (value ? 1 : 0));
	}

	/**
	 * Возвращает содержимое записи, интерпретированное как строковое
	 * Спецификация размера записи: нет
	 * @param recordId номер читаемой записи
	 * @return строка, записанная в поле записи
	 */
	public final String readStringRecord(int recordId) {
		byte[] data = readRecord(recordId);
		return BinaryUtils.bytesToString(data);
	}

	/**
	 * Записывает строку в запись
	 * Спецификация размера записи: нет
	 * @param recordId номер записи, в которую надо записать значение
	 * @param value записываемое значение
	 */
	public final void writeStringRecord(int recordId, String value) {
		byte[] data = BinaryUtils.stringToBytes(value);
		writeRecord(recordId, data);
	}
}
