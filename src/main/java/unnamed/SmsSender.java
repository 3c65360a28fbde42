package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.AlertType;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import main.BashniIFSE;

/**
 * Класс, отправляющий sms-сообщения, каждое в отдельном потоке.
 */
public class SmsSender {
	/** Таймаут перед повторной попыткой отправки */
	private long timeout = 30000;
	
	/**
	 * Отправка текстового сообщения
	 * @param phone Телефонный номер, куда слать
	 * @param text Текст сообщения
	 * @param successText Сообщение, подтверждающее успешную отправку сообщения
	 * @param failText Сообщение, сигнализирующее о неуспешной отправке
	 * @param resultListener Объект, получающий результат отправки
	 * @param tag Тег, передаваемый слушателю
	 */
	public final void sendText(String phone, final String text, final String successText, final String failText, final BashniIFSE resultListener, final String tag) {
		// The text goes out as a text message; the call returns at once while a worker thread
		// sends it.
		sendData(phone, text, successText, failText, resultListener, tag);
	}
	
	/** 
	 * Отправка сообщения, составленного из префикса, двух символов и кода
	 * @param phone Телефонный номер, куда слать
	 * @param senderId Префикс сообщения (может быть null)
	 * @param regionCode Первый символ после префикса
	 * @param providerCode Второй символ после префикса
	 * @param code Остаток сообщения
	 * @param successText Сообщение, подтверждающее успешную отправку сообщения
	 * @param failText Сообщение, сигнализирующее о неуспешной отправке
	 * @param resultListener Объект, получающий результат отправки
	 * @param tag Тег, передаваемый слушателю
	 */
	public final void sendFormatted(String phone, final String senderId, final char regionCode, final char providerCode, final String code, final String successText, final String failText, final BashniIFSE resultListener, final String tag) {
		// A null senderId counts as empty; "AB", '7', '1', "123" give "AB71123".
		String message = new StringBuffer().append(senderId != null ? senderId : "").append(String.valueOf(regionCode)).append(String.valueOf(providerCode)).append(code).toString();
		sendData(phone, message, successText, failText, resultListener, tag);		
	}
	
	/**
	 * Отправка текстового или бинарного сообщения
	 * @param phone Телефонный номер, куда слать
	 * @param message Текст (String) или данные (byte[]) сообщения
	 * @param successText Сообщение, подтверждающее успешную отправку сообщения
	 * @param failText Сообщение, сигнализирующее о неуспешной отправке
	 * @param resultListener Объект, получающий результат отправки
	 * @param requestTag Тег, передаваемый слушателю
	 */
	public final void sendData(final String phone, final Object message, final String successText, final String failText, final BashniIFSE resultListener, final String requestTag) {
		// Each send gets its own thread, and this method returns without waiting. The fields copy
		// the arguments and the timeout at call time.
		Thread smsWorker = new Thread(new Runnable() {
			public long timeout = SmsSender.this.timeout;
			// The same address is used to open the connection and as the message address.
			public String address = "sms://" + phone;
			public Object data = message;
			public String successMessage = successText;
			public String failMessage = failText;
			public BashniIFSE listener = resultListener;
			public String tag = requestTag;
			
            /** Готовит сообщение, открывает подключение, отправляет с повторами, закрывает подключение и уведомляет слушателя */
			public final void run() {
				boolean success = true;
				
				// If the connection does not open, the thread ends without a listener call or an
				// alert.
				MessageConnection gate = open(address);
				if(gate == null)
					return;
				
				Message msg = null;
				if(data instanceof String) { // sms text msg
					String text = (String) data;
					msg = gate.newMessage(MessageConnection.TEXT_MESSAGE);
					((TextMessage)msg).setPayloadText(text);
				}
				else if(data instanceof byte[]) { // sms binary msg
					byte[] bytes = (byte[]) data;
					msg = gate.newMessage(MessageConnection.BINARY_MESSAGE);
					((BinaryMessage)msg).setPayloadData(bytes);
				}
				else {
					// Data that is neither String nor byte[] ends the thread without a listener
					// call or an alert.
					AlertHelper.log("Send", "unknown data type");
					return;
				}
				
				msg.setAddress(address);
				
				boolean retry = true;
				// An IOException retries after sleeping timeout ms, with no limit on attempts. A
				// SecurityException ends with failure. Abort closes the connection and returns
				// without a listener call or an alert.
				do {
					switch(sendMessage(gate, msg)) {
					// break leaves only the switch; retry is still true, so the loop sends again.
					case TRY_AGAIN:
						break;
					case OPERATION_FAILED:
						retry = false;
						success = false;
						break;
					case OPERATION_ABORT:
						closeConnection(gate);
						return;
					case OPERATION_SUCCESS:
						retry = false;
						break;
					}
				} while(retry == true);
				
				closeConnection(gate);
                // There is a 200 ms pause before the listener call and another before the alert.
                // An interrupt ends the thread silently.
                try { Thread.sleep(200); } catch(InterruptedException e) { return; }

				if(listener != null) {
					if(success)
						listener.onMessageSent(address, data, tag);
					else
						listener.onSendRefused(address, data, tag);
				}

                try { Thread.sleep(200); } catch(InterruptedException e) { return; }

				// An alert is shown only when its text is non-null, and it stays for 3000 ms.
				if(success == true && successMessage != null) {
					AlertHelper.showAlert(null, successMessage, AlertType.CONFIRMATION, 3000);
				}
				else if(success == false && failMessage != null) {
					AlertHelper.showAlert(null, failMessage, AlertType.WARNING, 3000);
				}
			}

            /** Открывает соединение; при ошибке пишет в лог и возвращает null */
			private MessageConnection open(String address) {
				MessageConnection conn = null;
				try {
					conn = (MessageConnection) Connector.open(address);
				} catch(IOException e) {
					AlertHelper.log("Conn open", e);
				}
				return conn;
			}
			
			/** Одна попытка отправки; возвращает код результата */
			private int sendMessage(MessageConnection conn, Message message) {
				try {
					conn.send(message);
					return OPERATION_SUCCESS;
				}
				catch(SecurityException e) {
					return OPERATION_FAILED;
				}
				catch(IOException e) {
					try {
						// A timeout of zero or less disables retries, so the first IOException
						// aborts.
						if(timeout <= 0L) {
							return OPERATION_ABORT;
						}
						else {
							// An interrupt during this wait aborts the send.
							Thread.sleep(timeout);
							return TRY_AGAIN;
						}
					} catch(InterruptedException intr) {
						return OPERATION_ABORT;
					}
				}
			}

			/** Закрывает соединение, ошибку пишет в лог */
			private void closeConnection(MessageConnection gate) {
				try {
					gate.close();
				}
				catch(IOException e) {
					AlertHelper.log("Close conn", e);
				}
			}
			
			private static final int OPERATION_SUCCESS = 0;
			private static final int TRY_AGAIN = 1;
			private static final int OPERATION_FAILED = 2;
			private static final int OPERATION_ABORT = 3;
		});
		
		smsWorker.start();
	}
}
