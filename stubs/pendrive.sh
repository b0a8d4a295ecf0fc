#!/bin/sh
# Stand-in for a licensed pendrive (a device, not rebuilt): an ext2 disk image with a volume UUID of its
# own, loop-mounted at /media/NAME, holding myCloudKey.txt with the text "License Device". Run as root.
#   stubs/pendrive.sh NAME        plugs in the pendrive NAME
#   stubs/pendrive.sh eject NAME  unplugs it
set -e
if [ "$1" = eject ]; then
	umount -l "/media/$2"   # lazily, as a pendrive pulled out while files on it are open
	rmdir "/media/$2"
	rm -f "/var/tmp/pendrive-$2.img"
	exit 0
fi
image="/var/tmp/pendrive-$1.img"
truncate -s 2M "$image"
mkfs.ext2 -q -F "$image"
mkdir -p "/media/$1"
mount -o loop "$image" "/media/$1"
echo "License Device" > "/media/$1/myCloudKey.txt"
