/*
 * Builds score and settings SMS payloads, each starting with "005", and passes them to the
 * inherited sendFormatted with the server address and the confirm and cancel texts.
 */
package unnamed;

import main.BashniIFSE;

public final class ResultSender extends SmsSender {

	public final void sendScore(int score, int time, char[] nickData, BashniIFSE parent) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("005");

		String scoreStr = Integer.toString(score);
		// Pads the score to seven digits, so 1234 becomes "0001234"; longer scores are kept whole.
		for (int i = 7; i > scoreStr.length(); --i) {
			buffer.append('0');
		}
		buffer.append(scoreStr);

		String timeStr = Integer.toString(time);
		// Time always takes three digits: 5 becomes "005", and 1234 keeps only its last three
		// digits, "234".
		for (int i = 3; i > timeStr.length(); --i) {
			buffer.append('0');
		}
		if (timeStr.length() > 3) {
			buffer.append(timeStr.substring(timeStr.length() - 3));
		} else {
			buffer.append(timeStr);
		}

		String phoneModel = null;
		String platform = null;
		String nick = null;

		if ((platform = System.getProperty("microedition.platform")) != null) {
			StringBuffer sb = new StringBuffer();
			char c;
			// Characters below 0x20 or above 0x7f, those counted as escaped, '_' and '$' all
			// become '?'.
			for (int i = 0; i < platform.length(); ++i) {
				if ((c = platform.charAt(i)) < 0x20 || (c > 0x7f)) {
					c = '?';
				} else if (SmsUtil.isEscapedChar(c) || c == '_' || c == '$') {
					c = '?';
				}
				sb.append(c);
			}

			if (sb.length() > 58) {
				sb.setLength(58);
			}

			phoneModel = sb.toString();

		} else {
			phoneModel = "";
		}

		if (nickData != null) {
			if (nickData.length > 99) {
				nick = new String(nickData, 0, 99);
			} else {
				nick = new String(nickData);
			}
		}

		// After both cuts the model is at most 16 characters and is written with a length prefix;
		// the nick follows without a prefix, at most 99 characters, or is left out if nickData is
		// null.
		if (phoneModel.length() > 16) {
			phoneModel = phoneModel.substring(0, 16);
		}

		SmsUtil.encodeString(phoneModel, buffer);
		if (nick != null)
			buffer.append(nick);

		sendFormatted(BashniIFSE.SERVER,
				"mobchamp",
				'.',
				' ',
				buffer.toString(),
				"Результат отправлен",
				"О вашем результате никто не узнает",
				parent,
				"ScoreSent");
	}

	public final void sendSettings(String nick, String city, boolean sex, BashniIFSE parent) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("005");

		SmsUtil.encodeString(nick, buffer);
		SmsUtil.encodeString(city, buffer);
		buffer.append(sex ? "M" : "F");

		sendFormatted(BashniIFSE.SERVER,
				"mobchamp",
				'.',
				'!',
				buffer.toString(),
				"Данные отправлены",
				"Отсылка отменена",
				parent,
				"SettingsSent");
	}

}
